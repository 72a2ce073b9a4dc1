/*
 * Shows a pull-to-refresh list of talk posts. onCreateView builds the list and its adapter,
 * attaches listeners, registers a receiver for two talk actions, and calls loadTalks. loadTalks
 * marks the fragment busy, shows the progress frame, and sends request 152 with type "2" to
 * AnswerFragment1Handler. The adapter holds the talkList object itself, not a copy, so rows come
 * from whatever that list contains. A reload is triggered by either broadcast action or by
 * resuming with an empty list, and the busy flag turns overlapping loads into no-ops.
 */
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.TalkListItem;

public class anserFragment1 extends BaseTradeFragment  implements View.OnClickListener{
    private int position;
    /**
     * The position goes into the arguments bundle, so onCreate can read it; fragments built
     * without newInstance have no arguments there.
     */
    public static anserFragment1 newInstance(int position) {
        anserFragment1 f = new anserFragment1();
        Bundle args = new Bundle();
        args.putInt("position", position);
        f.setArguments(args);

        return f;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments().getInt("position");
    }
    /**
     * created is true from the end of onCreateView until onDestroy, and visible is true from
     * onCreateView or onResume until onPause.
     */
    private boolean created = false;
    private boolean visible = false;
    PullToRefreshListView pullListView;
    int currentPage = 0;
    /**
     * loadTalks sets reloading to true and hasMore to false before each request.
     */
    boolean reloading = false;
    boolean hasMore = true;
    ListView listView;
    /**
     * A raw list that must hold only TalkListItem objects, because getView and getTalkItem cast
     * every element to that type.
     */
    public ArrayList talkList = new ArrayList();
    String keyword = "";
    String extraParam = "";

    /**
     * pageNumber, lastPage and pageSize are paging state kept alongside talkList.
     */
    int pageNumber = 0;
    int lastPage = 0;
    int pageSize = 1;
    TalkListAdapter adapter = null;
    FrameLayout progressFrame = null;
    /**
     * Results of request 152 sent by loadTalks are delivered to this handler.
     */
    public Handler handler = new AnswerFragment1Handler(this);
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once in onCreateView and shared by avatars and talk pictures; loading, empty and
     * failed images all show default_man.
     */
    public DisplayImageOptions imageOptions = null;

    /**
     * An inner class, so onReceive can call loadTalks on this fragment; intents without an action
     * are ignored.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context,Intent intent)
        {
            if(intent == null || intent.getAction() == null)
            {
                return;
            }

            if(intent.getAction().equals("com.star.carcard.action.Get_talkok") || intent.getAction().equals("com.star.carcard.action.Get_talkfeedback"))
            {
                loadTalks();
            }
        }
    }

    MyBroadcastReceiver receiver;
    /**
     * Caches the child views of one row and is stored as that row's tag, so a recycled row skips
     * findViewById.
     */
    public class ListItemHolder {
        TextView titleView = null;
        TextView contentView = null;
        TextView feedbackView = null;
        TextView okView = null;
        TextView typeView = null;
        ImageView iconView = null;
        ImageView sexIcon = null;
        LinearLayout imageFrame;
        TextView nameView = null;
        TextView timeView = null;
        TextView distanceView = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        initGlobals();
        FrameLayout.LayoutParams fparams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        FrameLayout fragLayout = new FrameLayout(getActivity());

        fragLayout.setLayoutParams(fparams);
        View rootView = inflater.inflate(R.layout.txtlistfrag, container,false);
        pullListView = (PullToRefreshListView)rootView.findViewById(R.id.lvList);
        // The inner ListView gets the adapter and the item click listener, while the wrapper
        // handles pulling.
        listView = (ListView) pullListView.getRefreshableView();

        pullListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH enables pull-down and pull-up gestures, and both are reported to the
        // AnswerFragment1RefreshListener set below.
        pullListView.setMode(PullToRefreshBase.Mode.BOTH);
        // The null check lets a recreated view reuse the options built for the first one.
        if(imageOptions == null){
            imageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_man)
                    .showImageForEmptyUri(R.drawable.default_man)
                    .showImageOnFail(R.drawable.default_man)
                    .cacheInMemory(true)
                    .cacheOnDisc(true)
                    .build();
        }

        progressFrame = (FrameLayout)rootView.findViewById(R.id.section_progress);
        progressFrame.bringToFront();
        progressFrame.setVisibility(View.GONE);

        LinearLayout searchbar = (LinearLayout)rootView.findViewById(R.id.searchTopbar);
        searchbar.setVisibility(View.GONE);

        // The adapter wraps the same talkList object, so entries added to talkList show after the
        // adapter is told the data changed.
        adapter = new TalkListAdapter(context, talkList );
        listView.setAdapter(adapter);

        pullListView.setOnRefreshListener(new AnswerFragment1RefreshListener(this));
        listView.setOnItemClickListener(new AnswerItemClickListener(this));
        //注册一个广播
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.star.carcard.action.Get_talkok");
        intentFilter.addAction("com.star.carcard.action.Get_talkfeedback");

        // The receiver is created and registered only once per fragment instance, so a second
        // onCreateView does not register it twice.
        if(receiver == null){
            receiver = new MyBroadcastReceiver();
            context.registerReceiver(receiver,intentFilter);
        }
        // The first load starts here, before created and visible are set.
        loadTalks();

        created = true;
        visible = true;
        fragLayout.addView(rootView);
        return fragLayout;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        visible = true;

        // An empty list on resume, such as after a failed first load, triggers a reload; loadTalks
        // ignores the call while a request is running.
        if(talkList == null || talkList.size() == 0)
        {
            loadTalks();
        }
    }

    /**
     * Starts one load of talks. If a request is already running, it returns at once. Otherwise it
     * marks the fragment busy, sets the reload flags, and writes "1" into the shared
     * global.requestId before sending request 152. The busy flag stays set until something clears
     * it; nothing in this class clears it.
     */
    void loadTalks()
    {
        if(isBusy())
        {
            return;
        }

        setBusy(true);
        reloading = true;
        hasMore = false;
        global.requestId = "1";

        ApiRequest request = new ApiRequest();
        request.silentMode = true;
        com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
        params.put("type", "2");
        request.request(context, 152, params, handler);

        // The null check covers a call made before onCreateView has found the progress frame.
        if(progressFrame != null)
        {
            progressFrame.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy()
    {
        created = false;
        // The receiver is unregistered here rather than in onPause, so broadcasts still trigger
        // loadTalks while the fragment is paused.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause()
    {
        visible = false;
        super.onPause();
    }

    @Override
    public void onClick(View v)
    {
        // The switch only has a default branch, so every click returns without effect.
        switch(v.getId())
        {
            default:
                return;
        }
    }

    /**
     * Adapts talkList rows to list_item_talklocal views, reusing recycled rows through
     * ListItemHolder.
     */
    public class TalkListAdapter extends BaseAdapter
    {
        private ArrayList items;

        @Override
        public Object getItem(int position) {
            return getTalkItem(position);
        }

        public TalkListAdapter(Context context, ArrayList objects) {
            items = objects;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        /**
         * Casts the element at position, so a non-TalkListItem entry throws ClassCastException.
         */
        public TalkListItem getTalkItem(int position) {
            return (TalkListItem)items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the position, so ids change whenever rows are inserted or
            // removed.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ListItemHolder holder;
            View v = convertView;
            // Each picture row is picSize pixels high and viewWidth pixels wide, both taken from
            // MyGlobal.emojiBaseSize. For example, if emojiBaseSize is 1080 and the density is 3,
            // picSize is (1080 - 270) / 3 = 270 and viewWidth is 1080 - 225 = 855.
            int picSize = (MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 90.0F))/3;
            int viewWidth = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 75.0F);
            // One LayoutParams object is built per getView call and shared by every picture row of
            // that item.
            LinearLayout.LayoutParams llparams = new LinearLayout.LayoutParams(viewWidth, picSize);

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the convertView supplied
            // by ListView is null.
            if (convertView == null) {
                LayoutInflater vi = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = vi.inflate(R.layout.list_item_talklocal, null);

                // Creates a ViewHolder and store references to the children views
                // we want to bind data to.
                holder = new ListItemHolder();
                holder.titleView = (TextView)v.findViewById(R.id.tvItemTitle);
                holder.contentView = (TextView)v.findViewById(R.id.tvItemContent);
                holder.feedbackView = (TextView)v.findViewById(R.id.t_feedback);
                holder.okView = (TextView)v.findViewById(R.id.t_ok);
                holder.typeView = (TextView)v.findViewById(R.id.t_type);
                holder.imageFrame = (LinearLayout)v.findViewById(R.id.li_image_frame);
                holder.nameView = (TextView) v.findViewById(R.id.t_name);
                holder.distanceView = (TextView) v.findViewById(R.id.t_distance);
                holder.timeView = (TextView) v.findViewById(R.id.t_time);

                holder.iconView = (ImageView)v.findViewById(R.id.ivItemIcon);
                holder.sexIcon = (ImageView)v.findViewById(R.id.i_sex);
                v.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ListItemHolder)v.getTag();
            }

            // Bind the data efficiently with the holder.
            TalkListItem item = (TalkListItem)items.get(position);
            // A null item leaves the row's views as they were.
            if (item != null) {

                holder.typeView.setVisibility(View.GONE);

                if(item.getMemberName().equals("")){
                    holder.nameView.setText("");
                }else{
                    holder.nameView.setText(item.getMemberName());
                }
                holder.distanceView.setVisibility(View.GONE);

                // A registration time of "0" shows an empty time label.
                if(item.getTalkRegTime().equals("0")){
                    holder.timeView.setText("");
                }else{
                    holder.timeView.setText(item.getTalkRegTime());
                }

                if(!item.getMemberIdx().equals("")){
                    // The avatar URL is ApiRequest.uploadsUrl followed by "person/", the member
                    // index and ".jpg"; no load starts when the member index is empty.
                    String image_url = ApiRequest.uploadsUrl+"person/"+item.getMemberIdx()+".jpg";
                    imageLoader.displayImage(image_url, holder.iconView, imageOptions);
                }
                holder.titleView.setText(item.getTalkTitle());
                if(item.getTalkContent().equals("")){
                    holder.contentView.setVisibility(View.GONE);
                }else{
                    holder.contentView.setVisibility(View.VISIBLE);
                    // Content is passed through global.buildEmojiSpannable, so the text view shows
                    // emoji spans built from the raw string.
                    holder.contentView.setText(global.buildEmojiSpannable(context, item.getTalkContent()));
                }

                // Empty or "0" counts both show "0"; any other string is shown as it arrives.
                if (item.getRatingNums().equals("") || item.getRatingNums().equals("0")) {
                    holder.okView.setText("0");
                } else {
                    holder.okView.setText(item.getRatingNums());
                }

                if (item.getEvaluteNums().equals("") || item.getEvaluteNums().equals("0")) {
                    holder.feedbackView.setText("0");
                } else {
                    holder.feedbackView.setText(item.getEvaluteNums());
                }

                // Removing old rows first keeps a recycled view from showing another item's
                // pictures under this one.
                holder.imageFrame.removeAllViews();
                if(item.talkImgList!=null && item.talkImgList.size()>0){
                    // one row per three images
                    int loopCount = (int)Math.ceil((double)item.talkImgList.size() / 3);
                    for(int i=0; i<loopCount; i++)
                    {
                        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View imageView = layoutInflater.inflate(R.layout.list_talk_images, null);
                        LinearLayout rlt = (LinearLayout)imageView.findViewById(R.id.secMiddleBody);
                        ImageView imageView0 = (ImageView)imageView.findViewById(R.id.ivTalkImg0);
                        // Slot j of row i shows picture i*3+j when that index exists and is hidden
                        // otherwise.
                        if(i*3 >= item.talkImgList.size()){
                            imageView0.setVisibility(View.GONE);
                        }else{
                            imageView0.setVisibility(View.VISIBLE);
                            // The talkPicSize dimension is read in pixels and passed as both the
                            // width and height of the requested picture URL.
                            int imgSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
                            String url = AppUtils.buildImageUrl("talk_pic", (String) item.talkImgList.get(i * 3), imgSize, imgSize);
                            imageLoader.displayImage(url, imageView0, imageOptions);
                        }

                        ImageView imageView1 = (ImageView)imageView.findViewById(R.id.ivTalkImg1);
                        if(i*3+1 >= item.talkImgList.size()){
                            imageView1.setVisibility(View.GONE);
                        }else{
                            imageView1.setVisibility(View.VISIBLE);
                            int imgSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
                            String url = AppUtils.buildImageUrl("talk_pic", (String) item.talkImgList.get(i*3+1), imgSize, imgSize);
                            imageLoader.displayImage(url, imageView1, imageOptions);
                        }

                        ImageView imageView2 = (ImageView)imageView.findViewById(R.id.ivTalkImg2);
                        if(i*3+2 >= item.talkImgList.size()){
                            imageView2.setVisibility(View.GONE);
                        }else{
                            imageView2.setVisibility(View.VISIBLE);
                            int imgSize = (int) context.getResources().getDimension(R.dimen.talkPicSize);
                            String url = AppUtils.buildImageUrl("talk_pic", (String) item.talkImgList.get(i*3+2), imgSize, imgSize);
                            imageLoader.displayImage(url, imageView2, imageOptions);
                        }

                        // Every row, the last one too, is sized by llparams and added.
                        rlt.setLayoutParams(llparams);
                        holder.imageFrame.addView(imageView);
                    }
                }
            }

            return v;
        }

    }
}
