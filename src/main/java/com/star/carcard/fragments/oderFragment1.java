/*
 * Lists members under a header of figures held in MyGlobal. Each row has a name, call count,
 * profit, id, avatar and ranking badge. onCreateView wraps the inflated layout in a FrameLayout
 * and binds MemberListAdapter to the members list. It then replaces any earlier receiver with a
 * fresh registration and calls loadData, which posts a first-page request for the stored city with
 * handler as the reply target. Either of two broadcast actions calls loadData again, and the busy
 * flag inherited from BaseTradeFragment keeps loadData from starting a second request while it is
 * set.
 */
package com.star.carcard.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.items.MembersByProfit;

/**
 * Same screen as oderFragment, but the header shows the second* figures and the
 * request code is 201.
 */
public class oderFragment1 extends BaseTradeFragment implements View.OnClickListener {

    /**
     * Pull-to-refresh wrapper from the layout; listView is its inner refreshable ListView, which
     * carries the adapter and the item click listener.
     */
    PullToRefreshListView pullRefreshList;
    ListView listView;
    /**
     * Replaced each time the view is built; onDestroy unregisters whichever instance is current.
     */
    MyBroadcastReceiver receiver;

    /**
     * Header views looked up in onCreateView and written only by refreshHeader.
     */
    TextView profitText;
    TextView callText;
    TextView vipText;
    TextView countryText;
    TextView areaText;
    TextView area1Text;

    private int position;
    private boolean isViewCreated = false;
    private boolean isResumed = false;
    int pageIndex = 0;

    /**
     * Each request sent by loadData sets isLoading to true and canLoadMore to false.
     */
    boolean isLoading = false;
    boolean canLoadMore = true;

    /**
     * Shared by reference with the adapter, so changes to this list are what the rows show.
     */
    public ArrayList<MembersByProfit> members = new ArrayList<MembersByProfit>();
    int lastPage = 0;
    int totalPages = 0;
    int currentPage = 1;

    MemberListAdapter adapter = null;

    /**
     * Overlay hidden when the view is built and shown once loadData sends a request.
     */
    FrameLayout progressLayout = null;
    public ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built once and reused across view recreations: default_man is shown while loading, for an
     * empty URI and on failure, with memory and disc caching on.
     */
    public DisplayImageOptions displayOptions = null;
    /**
     * Taken from the location_city preference on each onCreateView and sent as cityName with every
     * request.
     */
    String cityName = "";

    /**
     * Reply target for ApiRequest.request, already created by field initialisation when
     * onCreateView first calls loadData.
     */
    public Handler handler = new OderFragment1Handler(this);

    /**
     * Puts position into the arguments bundle; onCreate reads it back, so this factory is the way
     * to create instances.
     */
    public static oderFragment1 newInstance(int position) {
        oderFragment1 f = new oderFragment1();

        Bundle b = new Bundle();
        b.putInt("position", position);

        f.setArguments(b);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Throws when the fragment was built without arguments, since getArguments then returns
        // null.
        position = getArguments().getInt("position");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        initGlobals();

        FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        // Root view returned to the framework, sized to fill its parent.
        FrameLayout frameLayout = new FrameLayout(getActivity());
        frameLayout.setLayoutParams(frameLayoutParams);

        // Not attached to container; it is added to frameLayout at the end instead.
        View layout = inflater.inflate(R.layout.oderfrag, container, false);

        pullRefreshList = (PullToRefreshListView) layout
                .findViewById(R.id.lvList);
        listView = (ListView) pullRefreshList.getRefreshableView();
        pullRefreshList.setScrollingWhileRefreshingEnabled(true);
        // Pulls from both ends reach OderFragment1RefreshListener, and the list can still scroll
        // during a refresh.
        pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

        cityName = MyGlobal.getInstance().getPref("location_city");

        callText = (TextView) layout.findViewById(R.id.t_call);
        profitText = (TextView) layout.findViewById(R.id.t_profit);
        vipText = (TextView) layout.findViewById(R.id.t_vip);
        countryText = (TextView) layout.findViewById(R.id.t_country);
        areaText = (TextView) layout.findViewById(R.id.t_area);
        area1Text = (TextView) layout.findViewById(R.id.t_area1);

        if (displayOptions == null)
            displayOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_man)
                    .showImageForEmptyUri(R.drawable.default_man)
                    .showImageOnFail(R.drawable.default_man).cacheInMemory(true)
                    .cacheOnDisc(true).build();

        progressLayout = (FrameLayout) layout
                .findViewById(R.id.section_progress);
        // Raised above the list so the overlay covers it when visible.
        progressLayout.bringToFront();
        progressLayout.setVisibility(View.GONE);

        // Bound to the list before loadData sends the first request.
        adapter = new MemberListAdapter(context, members);

        listView.setAdapter(adapter);

        pullRefreshList
                .setOnRefreshListener(new OderFragment1RefreshListener(this));

        listView.setOnItemClickListener(new OderFragment1ItemClickListener(this));

        // These two action strings must match the ones tested in MyBroadcastReceiver.onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.Get_talkok");
        filter.addAction("com.star.carcard.action.Get_talkfeedback");

        // A receiver left from an earlier view is unregistered first, so only one instance per
        // fragment stays registered.
        if (receiver != null)
            context.unregisterReceiver(receiver);
        receiver = new MyBroadcastReceiver();
        // Registered on context here and unregistered in onDestroy or when the view is recreated.
        context.registerReceiver(receiver, filter);

        // progressLayout is already set, so this call shows the overlay.
        loadData();

        isViewCreated = true;
        isResumed = true;

        frameLayout.addView(layout);
        return frameLayout;
    }

    /**
     * Fills the header from the second* fields (extra1..6). Each must be non-null, since
     * equals is called on it directly.
     */
    final void refreshHeader() {
        // extra1 values "1" to "7" give the labels VIP1 to VIP7; anything else, including an empty
        // string, hides the label.
        if (MyGlobal.getInstance().extra1.equals("1"))
            vipText.setText("VIP1");
        else if (MyGlobal.getInstance().extra1.equals("2"))
            vipText.setText("VIP2");
        else if (MyGlobal.getInstance().extra1.equals("3"))
            vipText.setText("VIP3");
        else if (MyGlobal.getInstance().extra1.equals("4"))
            vipText.setText("VIP4");
        else if (MyGlobal.getInstance().extra1.equals("5"))
            vipText.setText("VIP5");
        else if (MyGlobal.getInstance().extra1.equals("6"))
            vipText.setText("VIP6");
        else if (MyGlobal.getInstance().extra1.equals("7"))
            vipText.setText("VIP7");
        else
            vipText.setVisibility(View.GONE);

        // drop a trailing ".00" from the amount
        String RecValue = MyGlobal.getInstance().extra2;
        // Needs a dot after position 0 followed by exactly "00": "80.00" becomes "80", while
        // "80.5", "80.000" and ".00" stay as they are.
        if ((RecValue.lastIndexOf(".") > 0)
                && (RecValue.substring(RecValue.lastIndexOf(".") + 1,
                        RecValue.length()).equals("00")))
            RecValue = RecValue.substring(0, RecValue.lastIndexOf("."));

        // Emptiness is tested on the raw extra2; a non-empty value shows the trimmed RecValue.
        if (MyGlobal.getInstance().extra2.equals(""))
            profitText.setText("");
        else
            profitText.setText(RecValue);

        if (MyGlobal.getInstance().extra3.equals(""))
            callText.setText("");
        else
            callText.setText(MyGlobal.getInstance().extra3);

        if (MyGlobal.getInstance().extra4.equals(""))
            areaText.setText("");
        else
            areaText.setText(MyGlobal.getInstance().extra4);

        if (MyGlobal.getInstance().extra5.equals(""))
            countryText.setText("");
        else
            countryText.setText(MyGlobal.getInstance().extra5);

        if (MyGlobal.getInstance().extra6.equals(""))
            area1Text.setText("");
        else
            area1Text.setText(MyGlobal.getInstance().extra6);

    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
    }

    /**
     * Sends at most one request while the inherited busy flag is set; the flag is set here and not
     * cleared, so later calls do nothing until it is cleared through BaseTradeFragment.
     */
    void loadData() {

        if (!isBusy()) {

            setBusy(true);

            isLoading = true;
            canLoadMore = false;

            ApiRequest apiRequest = new ApiRequest();
            RequestParams params = new RequestParams();
            apiRequest.requestFlag = true;
            // The page number is fixed at 1, so every reload starts from the first page.
            params.put("pageNumber", "1");
            params.put("cityName", this.cityName);
            // 201 selects the request; handler gets the reply.
            apiRequest.request(context,
                    201, params, handler);
            // Guards calls made before onCreateView has assigned the overlay.
            if (progressLayout != null)
                progressLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroy() {
        isViewCreated = false;
        // Unregisters the receiver registered by the latest onCreateView.
        context.unregisterReceiver(receiver);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        isResumed = false;
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Rows map one to one onto the shared members list; the item id is the row position.
     */
    public class MemberListAdapter extends BaseAdapter {

        private ArrayList<MembersByProfit> members;

        public MemberListAdapter(Context context,
                ArrayList<MembersByProfit> members) {
            this.members = members;
        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(int position) {
            return getMember(position);
        }

        public MembersByProfit getMember(int index) {
            // Throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
            return (MembersByProfit) members.get(index);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            int emojiHeight = (MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 90.0F)) / 3;
            int emojiWidth = MyGlobal.emojiBaseSize - AppUtils.dpToPx(context, 75.0F);

            LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
                    emojiWidth, emojiHeight);

            ItemViewHolder itemViewHolder;
            // Inflates and looks up children only for a new row; a recycled row brings its
            // ItemViewHolder back through getTag.
            if (convertView == null) {
                LayoutInflater layoutInflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

                // No parent is given, so layout_ attributes on the row's root element are dropped.
                convertView = layoutInflater.inflate(R.layout.list_item_oder,
                        null);

                itemViewHolder = new ItemViewHolder();
                itemViewHolder.nameText = (TextView) convertView
                        .findViewById(R.id.t_name);
                itemViewHolder.callCountText = (TextView) convertView
                        .findViewById(R.id.t_callcount);
                itemViewHolder.profitCountText = (TextView) convertView
                        .findViewById(R.id.t_profitcount);
                itemViewHolder.idText = (TextView) convertView
                        .findViewById(R.id.t_id);
                itemViewHolder.medalText = (TextView) convertView
                        .findViewById(R.id.i_abc);
                itemViewHolder.iconView = (ImageView) convertView
                        .findViewById(R.id.ivItemIcon);

                convertView.setTag(itemViewHolder);
            } else {
                itemViewHolder = (ItemViewHolder) convertView.getTag();
            }

            // A null entry keeps the recycled row's earlier contents.
            MembersByProfit member = (MembersByProfit) members.get(position);

            if (member != null) {
                // The getters must return non-null strings because equals is called on them
                // directly; an empty name gets the fixed placeholder text.
                if (member.getMemberName().equals(""))
                    itemViewHolder.nameText.setText("未知名");
                else
                    itemViewHolder.nameText.setText(member.getMemberName());

                // An empty call count displays as "0".
                if (member.getCallCount().equals(""))
                    itemViewHolder.callCountText.setText("0");
                else
                    itemViewHolder.callCountText.setText(member.getCallCount());

                // Trailing ".00" is trimmed as in refreshHeader, so "150.00" shows as "150"; an
                // empty profit shows "0".
                String RecValue = member.getMemberProfit();
                if ((RecValue.lastIndexOf(".") > 0)
                        && (RecValue.substring(RecValue.lastIndexOf(".") + 1,
                                RecValue.length()).equals("00")))
                    RecValue = RecValue.substring(0, RecValue.lastIndexOf("."));

                if (member.getMemberProfit().equals(""))
                    itemViewHolder.profitCountText.setText("0");
                else
                    itemViewHolder.profitCountText.setText(RecValue);

                // An empty idx clears the id text and loads no avatar; a non-empty idx such as "7"
                // loads uploadsUrl followed by "person/7.jpg".
                if (member.getMemberIdx().equals("")) {
                    itemViewHolder.idText.setText("");
                } else {
                    String imgUrl = ApiRequest.uploadsUrl + "person/"
                            + member.getMemberIdx() + ".jpg";

                    imageLoader.displayImage(imgUrl, itemViewHolder.iconView,
                            displayOptions);

                    itemViewHolder.idText.setText(member.getMemberIdx());
                }

                // 排行
                if (member.getRanking().equals("")) {
                    // No ranking hides the badge.
                    itemViewHolder.medalText.setVisibility(View.GONE);
                } else {
                    // Made visible again because a recycled row may have had its badge hidden by
                    // an empty ranking.
                    itemViewHolder.medalText.setVisibility(View.VISIBLE);
                    // Ranks "1", "2" and "3" use the medal1, medal2 and medal3 drawables with
                    // empty text.
                    if (member.getRanking().equals("1")) {
                        itemViewHolder.medalText
                                .setBackgroundResource(R.drawable.medal1);
                        itemViewHolder.medalText.setText("");
                    } else if (member.getRanking().equals("2")) {
                        itemViewHolder.medalText
                                .setBackgroundResource(R.drawable.medal2);
                        itemViewHolder.medalText.setText("");
                    } else if (member.getRanking().equals("3")) {
                        itemViewHolder.medalText
                                .setBackgroundResource(R.drawable.medal3);
                        itemViewHolder.medalText.setText("");
                    } else {
                        // Other ranks appear as text enlarged 1.3 times; flag 33 is
                        // Spannable.SPAN_EXCLUSIVE_EXCLUSIVE, covering exactly the rank string.
                        SpannableStringBuilder ssb = new SpannableStringBuilder(
                                member.getRanking());
                        ssb.setSpan(new RelativeSizeSpan(1.3f), 0, member
                                .getRanking().length(), 33);
                        itemViewHolder.medalText.setText(ssb);
                        // Passing 0 removes any medal background a recycled row still carries.
                        itemViewHolder.medalText.setBackgroundResource(0);
                    }
                }
            }

            return convertView;
        }
    }

    /**
     * Holds one row's child views so getView looks them up only when the row is inflated.
     */
    public class ItemViewHolder {
        TextView nameText = null;
        TextView callCountText = null;
        TextView profitCountText = null;
        TextView idText = null;
        TextView medalText = null;
        ImageView iconView = null;
    }

    /**
     * Calls loadData for either registered action and skips intents that carry no action.
     */
    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && intent.getAction() != null) {
                final String action = intent.getAction();

                if (action.equals("com.star.carcard.action.Get_talkok")
                        || action.equals("com.star.carcard.action.Get_talkfeedback")) {
                    loadData();
                }
            }
        }

    }

}
