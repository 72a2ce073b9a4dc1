/*
 * Lists shops under the title 学车 in two modes, a recommended list and a plain or sorted list, each
 * with its own ArrayList and ChatListAdapter. Tab taps, resume and a broadcast start page-one
 * requests: type 211 for recommended shops, and type 202 with a sort type for the rest. Responses
 * are sent to handler. The thread flag turns a new request away while one is running.
 * recommendMode decides which list is shown, saved, restored, reloaded on resume and cleared on
 * exit. The three tabs are painted from the flags in myglobal.tabSelected.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.baidumap.dabanActivity;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.items.VenderShopList;

public class learnMainActivity extends MyBaseActivity implements View.OnClickListener {

    /**
     * Registered in onCreate for the LearnshopList and SET_CLOSE actions, and unregistered in
     * onDestroy.
     */
    MyBroadcastReceiver broadcastReceiver;

    RelativeLayout recommendLayout;
    RelativeLayout listLayout;
    RelativeLayout selectLayout;
    RelativeLayout addressLayout;
    LinearLayout subTopLayout;

    TextView recommendLabel;
    TextView listLabel;
    TextView selectLabel;
    TextView addressLabel;

    PullToRefreshListView refreshListView;
    ListView listView;

    /**
     * Built in onCreate over recommendShopItems and venderShopItems; onCreate shows the one that
     * matches recommendMode.
     */
    org.selrivo.ChatListAdapter venderShopAdapter = null;
    org.selrivo.ChatListAdapter recommendShopAdapter = null;

    /**
     * pageNumber starts at 1. Both load methods set loading to true when they send a page-one
     * request.
     */
    int pageNumber = 1;
    boolean loading = false;
    boolean hasMore = true;
    /**
     * subTopExpanded mirrors whether subTopLayout is visible. updateSortLabel and the select tab
     * change both together.
     */
    boolean subTopExpanded = false;
    boolean recommendMode = true; //如果是推荐模式就加载推荐。如果是选项模式就加载其他。

    ArrayList<VenderShopList> venderShopItems = new ArrayList<VenderShopList>();
    ArrayList<VenderShopList> recommendShopItems = new ArrayList<VenderShopList>();

    /**
     * "0" means no sort. updateSortLabel labels "1" as by price (按价格), "2" as by reputation (按口碑)
     * and "3" as by popularity (按人气). loadShopList sends the value as the type parameter.
     */
    String sortType = "0";

    /**
     * Responses to the requests from loadShopList and loadRecommendList are sent to this handler.
     */
    public Handler handler = new LearnMainHandler(this);

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to be called before setContentView, or it throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.shop_main);

        RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
        btnBack.setOnClickListener(this);

        selectLayout = (RelativeLayout) findViewById(R.id.r_select);
        selectLayout.setOnClickListener(this);
        listLayout = (RelativeLayout) findViewById(R.id.r_list);
        listLayout.setOnClickListener(this);
        addressLayout = (RelativeLayout) findViewById(R.id.r_adress);
        addressLayout.setOnClickListener(this);
        recommendLayout = (RelativeLayout) findViewById(R.id.r_recommendation);
        recommendLayout.setOnClickListener(this);
        RelativeLayout rMoney = (RelativeLayout) findViewById(R.id.r_money);
        rMoney.setOnClickListener(this);
        RelativeLayout rTxt = (RelativeLayout) findViewById(R.id.r_txt);
        rTxt.setOnClickListener(this);
        RelativeLayout rOk = (RelativeLayout) findViewById(R.id.r_ok);
        rOk.setOnClickListener(this);

        subTopLayout = (LinearLayout) findViewById(R.id.l_subtop);
        // Starts hidden, matching the initial false of subTopExpanded.
        subTopLayout.setVisibility(View.GONE);

        TextView topTitle = (TextView) findViewById(R.id.tvTitle);
        topTitle.setText("学 车");

        recommendLabel = (TextView) findViewById(R.id.t_recommendation);
        listLabel = (TextView) findViewById(R.id.t_list);
        selectLabel = (TextView) findViewById(R.id.t_sel);
        addressLabel = (TextView) findViewById(R.id.t_adress);

        refreshListView = (PullToRefreshListView) findViewById(R.id.lvList);
        listView = refreshListView.getRefreshableView();
        refreshListView.setScrollingWhileRefreshingEnabled(true);
        // BOTH turns on pulling down and pulling up, and both go to the RefreshListener set below.
        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);

        // recommendMode and sortType are restored first, so the saved "array" lands in the list of
        // the saved mode. It is null if no list was saved, which the null checks in
        // clearShopCaches and onResume allow for.
        if (savedInstanceState != null) {
            recommendMode = savedInstanceState.getBoolean("recommendMode", true);
            if (savedInstanceState.getString("sortType") != null)
                sortType = savedInstanceState.getString("sortType");
            // A restored sortType of "2" sets the label to 按口碑. The call also hides the sub bar
            // again.
            updateSortLabel();
            if (recommendMode)
                recommendShopItems = savedInstanceState.getParcelableArrayList("array");
            else
                venderShopItems = savedInstanceState.getParcelableArrayList("array");

        } else {

            // On a fresh start recommendMode still holds its initial true, so the recommended list
            // is filled from myglobal.nearbyShopList. That shared list is then emptied, so its
            // items are taken only once.
            venderShopItems.clear();
            recommendShopItems.clear();

            if (recommendMode) {
                recommendShopItems.addAll(myglobal.nearbyShopList);
                myglobal.nearbyShopList.clear();
            } else {
                venderShopItems.addAll(myglobal.venderShopList);
                myglobal.venderShopList.clear();
            }
        }

        // Both adapters wrap this activity's own lists, so refilling those lists and notifying the
        // adapter updates the view. The adapter shown first matches recommendMode.
        recommendShopAdapter = new org.selrivo.ChatListAdapter(this, "recommendShopList", recommendShopItems);
        venderShopAdapter = new org.selrivo.ChatListAdapter(this, "VenderShopList", venderShopItems);
        listView.setAdapter(recommendMode ? recommendShopAdapter : venderShopAdapter);

        refreshListView.setOnRefreshListener(new RefreshListener(this));
        listView.setOnItemClickListener(new ShopItemClickListener(this));

        listView.setOnTouchListener(new SearchTouchListener(this, mContext));

        // LearnshopList reloads the current mode from page one, and SET_CLOSE finishes the
        // activity.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.star.carcard.action.LearnshopList");
        filter.addAction("com.star.carcard.action.SET_CLOSE");
        broadcastReceiver = new MyBroadcastReceiver();
        mContext.registerReceiver(broadcastReceiver, filter);

        // Flags the tab of the current mode for highlightSelectedTab, which clears all flags after
        // painting.
        myglobal.tabSelected[recommendMode ? 0 : sortType.equals("0") ? 1 : 2] = true;
        // Example: a restore with recommendMode false and sortType "2" flags index 2 and paints
        // the select tab. With sortType "0", index 1 is flagged and the list tab is painted.
        highlightSelectedTab();
    }

    /**
     * Hides the sub bar and renames the select tab for sort types "1" to "3". For "0" the label is
     * left as it is, which is why callers that reset the sort call resetSortFilter first to show
     * 筛选.
     */
    private void updateSortLabel() {
        subTopLayout.setVisibility(View.GONE);
        subTopExpanded = false;

        if (sortType.equals("1"))
            selectLabel.setText("按价格");
        else if (sortType.equals("2"))
            selectLabel.setText("按口碑");
        else if (sortType.equals("3"))
            selectLabel.setText("按人气");
    }

    /**
     * Always switches to list mode, even while a request is running. In that case it only passes
     * the list to AppUtils.refreshListDelayed and sends nothing. Otherwise it asks for page one of
     * shop kind "1" with filterFlag as the type and shows a wait dialog in prog.
     */
    final void loadShopList(String filterFlag) {

        recommendMode = false;
        if (getThread_flag()) {
            org.selrivo.AppUtils.refreshListDelayed(refreshListView);
        } else {
            if (!myglobal.getPref("txt_longitude").equals("") && !myglobal.getPref("txt_longitude").equals("0.0")) {
                myglobal.setPref("txt_longitude", myglobal.getPref("txt_longitude"));
                myglobal.setPref("txt_latitude", myglobal.getPref("txt_latitude"));
            }

            loading = true;

            // Set before the request is sent, so a second tap or pull while this request is open
            // is turned away by the check above.
            setThread_flag(true);
            ApiRequest apiRequest = new ApiRequest();

            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            apiRequest.firstPage = true;

            params.put("pageNumber", "1");
            params.put("shopKindIdx", "1");
            params.put("type", filterFlag);

            apiRequest.request(mContext, 202, params, handler);
            // setCancelable(true) lets the back key close the dialog. No cancel listener is set,
            // so the request goes on.
            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
            prog.setCancelable(true);
        }

    }

    /**
     * Does not change recommendMode; callers set it first. It uses the same guard, flags and
     * dialog as loadShopList, but sends type 211 with no type parameter.
     */
    final void loadRecommendList() {

        if (getThread_flag()) {
            org.selrivo.AppUtils.refreshListDelayed(refreshListView);
        } else {
            loading = true;
            setThread_flag(true);
            ApiRequest apiRequest = new ApiRequest();

            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            apiRequest.firstPage = true;

            params.put("pageNumber", "1");
            params.put("shopKindIdx", "1");

            apiRequest.request(mContext, 211, params, handler);
            prog = ProgressDialog.show(mContext, "", "请稍等!", true);
            prog.setCancelable(true);

        }
    }

    /**
     * Only resets the sort value and the select label text. The sub bar's visibility is left to
     * updateSortLabel or to the caller.
     */
    private void resetSortFilter() {
        sortType = "0";
        selectLabel.setText("筛选");
    }

    /**
     * Paints all three tabs white with black text, then paints the first flagged tab in the order
     * 0, 1, 2 blue with white text, and finally clears every flag. A caller must therefore set a
     * flag right before each call; with none set, all tabs stay white. The address tab is never
     * painted here.
     */
    public void highlightSelectedTab() {
        recommendLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        recommendLabel.setTextColor(Color.parseColor("#000000"));
        listLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        listLabel.setTextColor(Color.parseColor("#000000"));
        selectLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        selectLabel.setTextColor(Color.parseColor("#000000"));

        if (myglobal.tabSelected[0]) {
            recommendLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
            recommendLabel.setTextColor(Color.parseColor("#ffffff"));
        } else if (myglobal.tabSelected[1]) {
            listLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
            listLabel.setTextColor(Color.parseColor("#ffffff"));
        } else if (myglobal.tabSelected[2]) {
            selectLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
            selectLabel.setTextColor(Color.parseColor("#ffffff"));
        }

        for (int i = 0; i < 3; i++)
            myglobal.tabSelected[i] = false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back button resets the sort, hides the sub bar and empties the current mode's
            // caches before it closes the activity.
            case R.id.btnBack:
                resetSortFilter();
                updateSortLabel();
                clearShopCaches();
                finish();
                break;
            case R.id.r_recommendation:
                myglobal.tabSelected[0] = true;
                highlightSelectedTab();

                recommendMode = true;

                resetSortFilter();
                updateSortLabel();

                loadRecommendList();
                break;
            // Does not set recommendMode itself; loadShopList switches to list mode. The sort is
            // reset to "0", so this asks for the unsorted list.
            case R.id.r_list:
                myglobal.tabSelected[1] = true;
                highlightSelectedTab();

                resetSortFilter();
                updateSortLabel();

                loadShopList(sortType);
                break;
            // Toggles the sort sub bar and sends no request. resetSortFilter shows 筛选, and
            // updateSortLabel is not called here because it would always hide the bar.
            case R.id.r_select:
                myglobal.tabSelected[2] = true;
                highlightSelectedTab();

                recommendMode = false;

                resetSortFilter();

                if (subTopExpanded) {
                    subTopLayout.setVisibility(View.GONE);
                    subTopExpanded = false;
                } else {
                    subTopLayout.setVisibility(View.VISIBLE);
                    subTopExpanded = true;
                }
                break;
            case R.id.r_adress:

                // Does nothing, not even a tab change, when no member or member index is known.
                if (myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() < 1) {
                    return;
                }

                recommendMode = false;
                resetSortFilter();
                updateSortLabel();

                Intent intentLogin = new Intent(mContext, dabanActivity.class);
                intentLogin.putExtra("call_type", "1");
                startActivity(intentLogin);

                break;
            // The three sort buttons differ only in sortType: r_money sets "1", r_txt "2" and r_ok
            // "3". Each one highlights the select tab, relabels it, hides the sub bar and reloads
            // page one with that type.
            case R.id.r_money:
                myglobal.tabSelected[2] = true;
                highlightSelectedTab();

                sortType = "1";
                updateSortLabel();
                loadShopList(sortType);
                break;
            case R.id.r_txt:
                myglobal.tabSelected[2] = true;
                highlightSelectedTab();

                sortType = "2";
                updateSortLabel();
                loadShopList(sortType);
                break;
            case R.id.r_ok:
                myglobal.tabSelected[2] = true;
                highlightSelectedTab();

                sortType = "3";
                updateSortLabel();
                loadShopList(sortType);
                break;
        }
    }

    /**
     * Clears only the current mode's shared myglobal list and its local list. The local list can
     * be null after a restore from a saved state that held no array.
     */
    private void clearShopCaches() {
        if (recommendMode) {
            myglobal.nearbyShopList.clear();
            if (recommendShopItems != null)
                recommendShopItems.clear();
        } else {
            myglobal.venderShopList.clear();
            if (venderShopItems != null)
                venderShopItems.clear();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key does the same cleanup as the back button, then finishes the activity and
        // returns false.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            clearShopCaches();
            finish();
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

        // Saves only the current mode's list, with the mode and sort type. onCreate restores it
        // into the list of that mode.
        savedInstanceState.putBoolean("recommendMode", recommendMode);
        savedInstanceState.putString("sortType", sortType);
        if (recommendMode)
            savedInstanceState.putParcelableArrayList("array", recommendShopItems);
        else
            savedInstanceState.putParcelableArrayList("array", venderShopItems);
    }

    @Override
    protected void onResume() {

        // Loads page one only when the current mode's list is null or empty, so a restored or
        // prefetched list is shown without a new request. This runs before super.onResume.
        if (recommendMode) {
            if (recommendShopItems == null || recommendShopItems.size() == 0)
                loadRecommendList();
        } else {
            if (venderShopItems == null || venderShopItems.size() == 0)
                loadShopList(sortType);
        }

        super.onResume();
    }

    @Override
    protected void onDestroy() {

        if (broadcastReceiver != null) {
            mContext.unregisterReceiver(broadcastReceiver);
        }

        super.onDestroy();
    }

    public class MyBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // Intents without an action are ignored.
            if (intent == null || intent.getAction() == null) {
                return;
            }

            // The reload follows the current mode. While a request is running, the load methods
            // send nothing.
            if (intent.getAction().equals("com.star.carcard.action.LearnshopList")) {
                if (recommendMode)
                    loadRecommendList();
                else
                    loadShopList(sortType);
            } else if (intent.getAction().equals("com.star.carcard.action.SET_CLOSE")) {
                finish();
            }
        }
    }
}
