package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.OptionDialog;
import com.star.carcard.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.items.ChatMessage;

/**
 * Message list fragment. filteredItems is the list the adapter shows, and filter() rebuilds it
 * from global.messageList.
 */
public class chattingfrag extends BaseTradeFragment  implements  View.OnClickListener{

    private boolean viewCreated = false;  // 视图是否创建
    private boolean resumed = false;  // 视图是否显示
    private int position;    // Fragment的位置
    int pageStart=1;
    int refreshing=0;
    boolean hasMore=false;
    boolean idle = true;
    ArrayList matchedIndexes=new ArrayList();        // 符合匹配条件的项目的索引
    public ArrayList<ChatMessage> filteredItems=new ArrayList<ChatMessage>();  // 符合条件的记录
    int pageNumber=0;
    PullToRefreshListView refreshList;
    ListView listView;
    int selectedPosition=0;

    MessageAdapter adapter=null;
    FrameLayout progressLayout=null;
    EditText searchText;
    boolean hasLoaded=false;
    OptionDialog optionDialog=null;
    MyBroadcastReceiver receiver;

    public ImageLoader imageLoader = ImageLoader.getInstance();
    public DisplayImageOptions imageOptions = null;
    public Handler handler=new ChattingMessageHandler(this);

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    /*
     * 获取一个实例
     * position {int} Fragment的位置
     * @returns {chattingfrag} 一个Fragment实例
     */
    public static chattingfrag newInstance(int position) {
        chattingfrag fragment = new chattingfrag();
        Bundle args = new Bundle();
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Expects the arguments set by newInstance. If the fragment is created without them,
        // getArguments() returns null.
        Bundle args = getArguments();
        position = args.getInt("position");
    }

    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        initGlobals();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);

        FrameLayout layout = new FrameLayout(getActivity());
        layout.setLayoutParams(params);

        View view = inflater.inflate(R.layout.pengyoutabfrag, container, false);

        refreshList=(PullToRefreshListView)view.findViewById(R.id.lvList);
        listView= refreshList.getRefreshableView();

        refreshList.setScrollingWhileRefreshingEnabled(true);
        refreshList.setMode(PullToRefreshBase.Mode.BOTH);


        // 进度条
        progressLayout = (FrameLayout)view.findViewById(R.id.section_progress);
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);

        // The adapter holds this same filteredItems object, so filter() must clear and refill it
        // in place. Assigning a new list would leave the ListView showing the old one.
        adapter=new MessageAdapter(context,filteredItems);
        listView.setAdapter(adapter);

        this.searchText=(EditText)view.findViewById(R.id.searchText);
        searchText.setOnEditorActionListener(new SearchEditorActionListener(this));
        searchText.addTextChangedListener(new SearchTextWatcher(this));

        refreshList.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ItemClickListener(this));

        listView.setOnItemLongClickListener(new MessageLongClickListener(this));



        // 接收广播
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("com.star.carcard.action.GOTO_groupchart");
        myIntentFilter.addAction("com.star.carcard.action.RedrawMessageCount");
        myIntentFilter.addAction("com.star.carcard.action.GOTO_chartgroupname");
        if (receiver != null) context.unregisterReceiver(receiver);
        receiver = new MyBroadcastReceiver();
        // Registered on each onCreateView, replacing the one from an earlier view, and the last
        // one unregistered in onDestroy.
        context.registerReceiver(receiver, myIntentFilter);

        loadData();

        viewCreated = true;
        resumed = true;

        layout.addView(view);

        return  layout;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requests 22 and 23 both reapply the current search text so the list reflects changes
        // made in the other screen.
        if (requestCode==22) {
            String s=searchText.getText().toString();
            filter(s);
        } else if (requestCode==23) {
            String s=searchText.getText().toString();
            filter(s);
        }
    }

    /**
     * Hours are not zero-padded but minutes are: 9:05 becomes "9:05", and with showAmPm 1 it
     * becomes "上午9:05". Hours use the device time zone.
     */
    String formatTime(Date date,int showAmPm){
        int h=date.getHours();
        String m=Integer.toString(date.getMinutes());
        if (m.length()==1) m="0"+m;
        String s="";
        if (showAmPm==1) {
            if (h>=0 && h<6) s="早上";
            else if (h>=6 && h<12) s="上午";
            else if (h>=12 && h<14) s="中午";
            else if (h>=14 && h<18) s="下午";
            else if (h>=18 && h<24) s="晚上";
        }
        return s+Integer.toString(h)+":"+m;
    }

    String formatDate(Date date,int showTime){
        if (showTime==1) {
            // getMonth() is zero-based, hence +1: 5 March becomes "3月5日". showTime 1 appends the
            // time with its period label.
            return Integer.toString(date.getMonth()+1)+"月"+Integer.toString(date.getDate())+"日 "
                    +formatTime(date,1);
        } else {
            return Integer.toString(date.getMonth()+1)+"月"+Integer.toString(date.getDate())+"日";
        }
    }

    @Override
    public void onResume() {
        resumed = true;
        // Reloads only when nothing is displayed. A non-empty list is kept across pause and
        // resume.
        if(filteredItems==null||filteredItems.size()==0){
            loadData();
        }
        super.onResume();
    }

    void loadData() {
        // Only one load runs at a time. requestIdx must be set before request 54 is sent, and the
        // reply goes to handler.
        if (!isBusy()) {
            idle = false;
            setBusy(true);
            global.requestId = "1";
            new ApiRequest().request(context, 54, null, handler);    // 取得消息目录
            hasMore = true;
            // progressLayout is null until onCreateView has run. When loadData() is called
            // earlier, the request is still sent but no progress is shown.
            if (progressLayout!=null) progressLayout.setVisibility(View.VISIBLE);
        }
    }


    public class MessageAdapter extends BaseAdapter {
        private ArrayList items;

        public MessageAdapter(Context context,ArrayList items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getChatItem(position);
        }

        public ChatMessage getChatItem(int position) {
            return ((ChatMessage) items.get(position));
        }


        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_man) // resource or drawable
                    .showImageForEmptyUri(R.drawable.default_man) // resource or drawable
                    .showImageOnFail(R.drawable.default_man) // resource or drawable
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();


            ViewHolder holder;
            if (convertView == null) {
                convertView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.list_item_xiaoxi, null);

                holder = new ViewHolder();

                holder.avatar = (ImageView) convertView.findViewById(R.id.ivItemIcon);
                holder.titleView = (TextView) convertView.findViewById(R.id.tvItemTitle);
                holder.contentView = (TextView) convertView.findViewById(R.id.tvItemContent);
                holder.secondaryIcon = (ImageView) convertView.findViewById(R.id.ivItemIcon1);
                holder.dateView = (TextView) convertView.findViewById(R.id.tvItemDate);
                holder.badgeView = (TextView) convertView.findViewById(R.id.tvItemTip);
                holder.container = (LinearLayout) convertView.findViewById(R.id.l_pos1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ChatMessage data = (ChatMessage) items.get(position);

            if (data != null) {
                holder.secondaryIcon.setVisibility(View.GONE);
                holder.avatar.setVisibility(View.VISIBLE);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.badgeView.setVisibility(View.VISIBLE);

                String name=data.getRecverName();
                // An empty receiver name falls back to the member idx. The alias is appended in
                // full-width parentheses.
                if (name.equals("")) {
                    name=data.getRecverMemberIdx();
                }
                if (!data.getAliasName().equals("")) name+="（"+data.getAliasName()+"）";
                holder.titleView.setText(name);

                String imageUrl="";

                // Type "1" rows use the group icon. All other rows use the member avatar, sized to
                // memberIconSize in both dimensions.
                if (data.getMsgType().equals("1")) {
                    // 群组
                    imageUrl=AppUtils.buildGroupIconUrl(context, data.getRecverMemberIdx());
                } else {
                    // 好友
                    imageUrl= ApiRequest.getImageUrl(4, data.getRecverMemberIdx(),
                            (int)context.getResources().getDimension(R.dimen.memberIconSize)
                            ,(int)context.getResources().getDimension(R.dimen.memberIconSize),4);
                }

                imageLoader.displayImage(imageUrl, holder.avatar, imageOptions);


                // 日期时间
                Date msgDate=null;
                SimpleDateFormat adFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    // The date must match "yyyy-MM-dd HH:mm:ss". If it does not parse, msgDate
                    // stays null and the date text is cleared.
                    msgDate=adFormat.parse(data.getMsgDate());
                }
                catch (ParseException e) {
                    e.printStackTrace();
                }
                // A message from the same calendar day shows only the time with no period label,
                // for example "14:07". Older messages show month and day, for example "3月5日".
                Date curDate=new Date();
                if (msgDate!=null) {
                    if (msgDate.getYear()==curDate.getYear() && msgDate.getMonth()==curDate.getMonth() && msgDate.getDate()==curDate.getDate()) {
                        holder.dateView.setText(formatTime(msgDate,0));
                    } else {
                        holder.dateView.setText(formatDate(msgDate,0));
                    }
                } else {
                    holder.dateView.setText("");
                }

                if (data.getFriendRequest()==0) {
                    // 普通文本消息
                    holder.contentView.setText(global.buildEmojiSpannable(context, data.getMsgContent()));
                }


                if (data.getFriendRequest()==2) {
                    holder.contentView.setText("(图片)");
                }
                if (data.getFriendRequest()==3) {
                    holder.contentView.setText("(语音)");
                }
                if (data.getFriendRequest()==1) {
                    holder.contentView.setText("(名片)");
                }
                if (data.getFriendRequest()==4) {
                    holder.contentView.setText("(位置)");
                }
                if (data.getFriendRequest()==5) {
                    holder.contentView.setText("(视频)");
                }
                if (data.getFriendRequest()==6) {
                    holder.contentView.setText("(众筹项目)");
                }
                if (data.getFriendRequest()==7) {
                    holder.contentView.setText("(视听广告)");
                }
                if (data.getFriendRequest()==8) {
                    holder.contentView.setText("(币听故事)");
                }
                if (data.getFriendRequest()==9) {
                    holder.contentView.setText("(善学院)");
                }
                if (data.getFriendRequest()==10) {
                    holder.contentView.setText("(GS红包)");
                }


                int c=0;
                ChatMessage msgData;
                ArrayList list = global.unreadMessages;
                // Group messages (type "1") are counted against this row's receiver idx. All other
                // messages are counted against their sender idx.
                for (int l=0;l<list.size();l++) {
                    msgData = (ChatMessage)list.get(l);
                    String type=msgData.getMsgType();
                    if (type!=null && type.equals("1")) {
                        if (data.getRecverMemberIdx().equals(msgData.getRecverMemberIdx())) {
                            c++;
                        }
                    } else {
                        if (data.getRecverMemberIdx().equals(msgData.getSenderMemberIdx())) {
                            c++;
                        }
                    }
                }


                if (c>0) {
                    holder.badgeView.setText(Integer.toString(c));
                    holder.badgeView.setVisibility(View.VISIBLE);
                } else {
                    holder.badgeView.setVisibility(View.GONE);
                }

                // When this row's member equals pendingChatMemberIdx, request 50 is sent for that
                // member with last idx "-1" and page "0". The readCount badge update is then
                // skipped.
                if (!global.pendingChatMemberIdx.equals("") && global.pendingChatMemberIdx.equals(data.getRecverMemberIdx())) {
                    global.requestId=global.pendingChatMemberIdx;
                    global.requestId2="-1";
                    global.requestId3="0";
                    new ApiRequest().request(context, 50, null, handler);
                } else {
                    if (data.getReadCount().equals("0") || data.getReadCount().equals("")) {
                        holder.badgeView.setText("");
                        holder.badgeView.setVisibility(View.GONE);
                    } else {
                        holder.badgeView.setVisibility(View.VISIBLE);
                        holder.badgeView.setText(data.getReadCount());
                    }
                }

            }

            return convertView;
        }
    }



    public void filter(CharSequence s) {
        matchedIndexes.clear();
        filteredItems.clear();
        // A message is added at most once, even when both its name and its member idx match.
        // matchedIndexes keeps each match's position in global.chatList, in step with
        // filteredItems.
        for (int l=0;l<global.chatList.size();l++) {
            if (((ChatMessage) global.chatList.get(l)).getRecverName().contains(s)) {
                matchedIndexes.add(l);
                filteredItems.add((ChatMessage) global.chatList.get(l));
            } else if (((ChatMessage) global.chatList.get(l)).getRecverMemberIdx().contains(s)) {
                matchedIndexes.add(l);
                filteredItems.add((ChatMessage) global.chatList.get(l));
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy()
    {
        if (receiver!=null)
            context.unregisterReceiver(receiver);
        // Clears the global reference so this fragment is no longer reached through global.
        global.messageFragment=null;
        viewCreated=false;
        super.onDestroy();
    }

    @Override
    public void onPause() {
        resumed = false;
        super.onPause();
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // All three actions call loadData(). A broadcast that arrives while a load is running
            // is dropped, because loadData() does nothing while busy.
            if (intent!=null && intent.getAction()!=null) {
                if (intent.getAction().equals("com.star.carcard.action.GOTO_groupchart") || intent.getAction().equals("com.star.carcard.action.GOTO_chartgroupname")) {
                    // 重新读取消息列表
                    loadData();

                }

                if (intent.getAction().equals("com.star.carcard.action.RedrawMessageCount")) {
                    loadData();
                }
            }
        }
    }

    /**
     * Row views are cached here, so findViewById runs only when a row is first inflated.
     */
    public class ViewHolder {
        ImageView avatar = null;            // 群组/成员的头像
        TextView titleView = null;
        TextView contentView = null;
        ImageView secondaryIcon = null;
        TextView dateView = null;
        TextView badgeView = null;
        LinearLayout container=null;
    }
}
