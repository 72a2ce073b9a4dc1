/*
 * Shows a pull-to-refresh list of shops with tabs for a nearby list and a sorted list, keeping two
 * adapters over two separate backing lists and a flag, useMainList, that says which one is active.
 * On first start the active list is filled from the app-wide cache in myglobal and that cache is
 * emptied; after recreation the active list comes back from the saved bundle. Tab clicks set a
 * one-shot flag in myglobal.storTabFlags, repaint the tabs, adjust the sort label and start a
 * request through loadShops or loadNearbyShops. Both loaders share the base class thread flag so
 * that only one request runs at a time, and results go to responseHandler. A broadcast receiver
 * registered in onCreate and removed in onDestroy lets other screens force a reload or close this
 * screen.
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

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.baidumap.dabanActivity;
import org.selrivo.base.MyBaseActivity;

public class storMainActivity extends MyBaseActivity implements View.OnClickListener {
	
	PullToRefreshListView pullRefreshList;
	ListView listView;
	TextView recommendText, listText, selectText, addressText;

	RelativeLayout selectLayout, listLayout, addressLayout, recommendLayout;
	LinearLayout subTopLayout;

	ChatListAdapter altShopAdapter = null;
	ChatListAdapter shopAdapter = null;

	int pageIndex = 1;
	boolean loading = false;
	boolean hasMore=true;
	boolean subTopVisible = false;
	/**
	 * True while the nearby list (mainShops) is the active one; it decides which list is saved,
	 * restored, cleared and reloaded.
	 */
	boolean useMainList = true;
	ArrayList selectShops = new ArrayList();
	ArrayList mainShops = new ArrayList();

	MyBroadcastReceiver receiver;
	/**
	 * Sort code sent as the request type: "0" for none, "1" from r_money, "2" from r_txt, "3" from
	 * r_ok.
	 */
	String sortType = "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.shop_main);

        ((RelativeLayout)(findViewById(R.id.btnBack))).setOnClickListener(this);

        selectLayout = ((RelativeLayout)(findViewById(R.id.r_select)));
        selectLayout.setOnClickListener(this);
        listLayout = ((RelativeLayout)(findViewById(R.id.r_list)));
        listLayout.setOnClickListener(this);
        addressLayout = ((RelativeLayout)(findViewById(R.id.r_adress)));
        addressLayout.setOnClickListener(this);
        recommendLayout = ((RelativeLayout)(findViewById(R.id.r_recommendation)));
        recommendLayout.setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.r_txt))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.r_ok))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.r_money))).setOnClickListener(this);

        subTopLayout = ((LinearLayout)(findViewById(R.id.l_subtop)));
        subTopLayout.setVisibility(View.GONE);

        ((TextView)(findViewById(R.id.tvTitle))).setText("抵 车");
        recommendText = ((TextView)(findViewById(R.id.t_recommendation)));
        listText = ((TextView)(findViewById(R.id.t_list)));
        selectText = ((TextView)(findViewById(R.id.t_sel)));
        addressText = ((TextView)(findViewById(R.id.t_adress)));
        
		pullRefreshList = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullRefreshList.getRefreshableView();
		pullRefreshList.setScrollingWhileRefreshingEnabled(true);
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		// Only the active list is stored in the bundle, so after recreation the other list keeps
		// its empty initial ArrayList; a missing key yields null, which the null checks in
		// onResume and clearShopCache handle.
		if (savedInstanceState != null) {
			useMainList = savedInstanceState.getBoolean("useMainList", true);
			if(useMainList) {
				mainShops = savedInstanceState.getParcelableArrayList("array");
			}else {
				selectShops = savedInstanceState.getParcelableArrayList("array");
			}
		} else {
			selectShops.clear();
			mainShops.clear();
			// The list is copied out of the global cache and the cache emptied, so the entries
			// then live only in this activity's list.
			if(useMainList) {
				mainShops.addAll(myglobal.nearbyShopList);
				myglobal.nearbyShopList.clear();
			}else {
				selectShops.addAll(myglobal.venderShopList);
				myglobal.venderShopList.clear();
			}
		}

		// Both adapters exist from the start; only the one for the active list is attached here.
		shopAdapter = new ChatListAdapter(this, "storShopList", mainShops);
		altShopAdapter = new ChatListAdapter(this, "storShopList", selectShops);

		listView.setAdapter(useMainList ? shopAdapter : altShopAdapter);
		pullRefreshList.setOnRefreshListener(new ShopListRefreshListener(this));
		listView.setOnItemClickListener(new ShopItemClickListener3(this));

		listView.setOnTouchListener(new ShopListTouchListener(this, this.mContext));

		IntentFilter filter = new IntentFilter();
		final String ACTION_CLEAN_List = "com.star.carcard.action.cleanshopList";
		filter.addAction(ACTION_CLEAN_List);
		filter.addAction("com.star.carcard.action.SET_CLOSE");

		receiver = new MyBroadcastReceiver();
		// Registered on mContext and paired with the unregister in onDestroy.
		mContext.registerReceiver(receiver, filter);

		// Marks the tab that matches the active list so updateTabColors highlights it on first
		// show.
		myglobal.storTabFlags[useMainList ? 0 : 1] = true;
		updateTabColors();
   }

	/**
	 * Hides the sort sub-panel and writes the label for sort codes "1" to "3"; code "0" leaves the
	 * label as resetSortType set it.
	 */
	private void updateSortLabel() {
		subTopLayout.setVisibility(View.GONE);
		subTopVisible = false;
		if(sortType.equals("1")) {
			selectText.setText("按价格");
		}else if(sortType.equals("2")){
			selectText.setText("按口碑");
		}else if(sortType.equals("3")){
			selectText.setText("按人气");
		}
	}
	/**
	 * Requests the sorted shop list with request code 202 for the given type, always switching the
	 * activity to the non-main list first. If a request is already running (thread flag set) it
	 * only asks AppUtils for a delayed list refresh. Otherwise it sends page 1 silently with the
	 * result delivered to responseHandler and shows a cancelable progress dialog.
	 */
	final void loadShops(String type) {
		useMainList = false;
		if (this.getThread_flag()) {
			AppUtils.refreshListDelayed(pullRefreshList);
		} else {
			this.loading = true;
			// Setting the flag before the request makes any call that arrives meanwhile fall into
			// the delayed-refresh branch.
			this.setThread_flag(true);
			
			ApiRequest req = new ApiRequest();
			RequestParams params = new RequestParams();
			req.silent = true;
			params.put("pageNumber", "1");
			params.put("shopKindIdx", "4");
			params.put("type", type);

			req.request(this.mContext, 202, params, this.responseHandler);
			this.prog = ProgressDialog.show(this.mContext, "", "请稍等!", true);
			this.prog.setCancelable(true);
		}
	}

	/**
	 * Same guard and flow as loadShops but with request code 211 and no type parameter; it does
	 * not change useMainList, so callers set it before calling.
	 */
	final void loadNearbyShops() {
		if (this.getThread_flag()) {
			AppUtils.refreshListDelayed(pullRefreshList);
		} else {
			// store the current coordinates again when a valid location is known
			if((!myglobal.getPref("txt_longitude").equals(""))&&(!myglobal.getPref("txt_longitude").equals("0.0"))){
				myglobal.setPref("txt_longitude",myglobal.getPref("txt_longitude"));
				myglobal.setPref("txt_latitude",myglobal.getPref("txt_latitude"));
			}
			this.loading = true;
			this.setThread_flag(true);
			
			ApiRequest req = new ApiRequest();
			RequestParams params = new RequestParams();
			req.silent = true;
			params.put("pageNumber", "1");
			params.put("shopKindIdx", "4");
			req.request(this.mContext, 211, params, this.responseHandler);
			this.prog = ProgressDialog.show(this.mContext, "", "请稍等!", true);
			this.prog.setCancelable(true);
		}

	}

	private void resetSortType() {
		sortType = "0";
		selectText.setText("筛选");
	}
	/**
	 * Repaints all three tabs white with black text, then highlights the first tab whose flag is
	 * set, checking 0 before 1 before 2, and finally clears every flag so each highlight request
	 * applies once. For example, r_money sets flag 2, so only the select tab turns blue and all
	 * flags are false afterwards.
	 */
	public void updateTabColors() {
		recommendLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		recommendText.setTextColor(Color.parseColor("#000000"));
		listLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		listText.setTextColor(Color.parseColor("#000000"));
		selectLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		selectText.setTextColor(Color.parseColor("#000000"));
		if(myglobal.storTabFlags[0]) {
			recommendLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
			recommendText.setTextColor(Color.parseColor("#ffffff"));
		}else if(myglobal.storTabFlags[1]) {
			listLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
			listText.setTextColor(Color.parseColor("#ffffff"));
		}else if(myglobal.storTabFlags[2]) {
			selectLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
			selectText.setTextColor(Color.parseColor("#ffffff"));
		}
		for(int i=0; i<3; i++) myglobal.storTabFlags[i] = false;
	}
	
	public void onClick(View v) {
		switch (v.getId()) {
		// The three sort buttons r_ok, r_txt and r_money differ only in the sort code (3, 2, 1);
		// each highlights the select tab and reloads with that code.
		case R.id.r_ok:
			myglobal.storTabFlags[2] = true;
			updateTabColors();
			sortType = "3";
			updateSortLabel();
			loadShops(sortType);
			break;
		// Clears the label and the active side's list and global cache before finishing.
		case R.id.btnBack:
			resetSortType();
			updateSortLabel();
			clearShopCache();
			finish();
			break;
		case R.id.r_txt:
			myglobal.storTabFlags[2] = true;
			updateTabColors();
			sortType = "2";
			updateSortLabel();
			loadShops(sortType);
			break;
		case R.id.r_recommendation:
			myglobal.storTabFlags[0] = true;
			updateTabColors();
			useMainList = true;
			resetSortType();
			updateSortLabel();
			loadNearbyShops();
			break;
		// After the reset the list tab reloads with sort code "0".
		case R.id.r_list:
			myglobal.storTabFlags[1] = true;
			updateTabColors();
			resetSortType();
			updateSortLabel();
			loadShops(sortType);
			break;
		// Only toggles the sort sub-panel; no request is sent until one of the sort buttons is
		// pressed.
		case R.id.r_select:
			myglobal.storTabFlags[2] = true;
			updateTabColors();
			useMainList = false;
			resetSortType();
			if(subTopVisible) {
				subTopLayout.setVisibility(View.GONE);
				subTopVisible = false;
			}else {
				subTopLayout.setVisibility(View.VISIBLE);
				subTopVisible = true;
			}
			break;
		case R.id.r_adress:
			// The address screen opens only for a member with a non-empty memberIdx; otherwise the
			// click is ignored.
			if(myglobal.member==null) break;
			if(myglobal.member.getMemberIdx()==null) break;
			if(myglobal.member.getMemberIdx().length()<1) break;
			useMainList = false;
			resetSortType();
			updateSortLabel();
    		Intent intent = new Intent(this.mContext, dabanActivity.class);
    		intent.putExtra("call_type", "3");
    		startActivity(intent);
			break;
		case R.id.r_money:
			myglobal.storTabFlags[2] = true;
			updateTabColors();
			sortType = "1";
			updateSortLabel();
			loadShops(sortType);
			break;
		default:
		}
	}

	/**
	 * Empties the global cache and the local list for the active side only; the null checks cover
	 * a list read back as null from a bundle without the key.
	 */
	private void clearShopCache() {
		if(useMainList) {
			myglobal.nearbyShopList.clear();
			if(mainShops!=null) mainShops.clear();
		}else {
			myglobal.venderShopList.clear();
			if(selectShops!=null) selectShops.clear();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back key-down clears the active data, finishes and returns false; all other keys go to
		// the superclass.
		boolean bRet = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			clearShopCache();
			finish();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("useMainList", useMainList);
		if(useMainList) {
			outState.putParcelableArrayList("array", mainShops);
		}else {
			outState.putParcelableArrayList("array", selectShops);
		}
	}

	/**
	 * Reloads the active list whenever it is null or empty, which covers the first show when the
	 * global cache held nothing.
	 */
	protected void onResume() {
		if(useMainList) {
			if((mainShops==null)||(mainShops.size()==0)) loadNearbyShops();
		}else {
			if((selectShops==null)||(selectShops.size()==0)) loadShops(sortType);
		}
		super.onResume();
	}

	
	@Override
	protected void onDestroy() {
		if (receiver != null) {
			mContext.unregisterReceiver(receiver);
		}
		super.onDestroy();
	}
	
	/**
	 * Field initializers run before onCreate, so the handler exists before any request from
	 * onCreate or onResume uses it.
	 */
	public Handler responseHandler = new ShopListHandler(this);

	/**
	 * cleanshopList reloads the active list with the current sort code and SET_CLOSE finishes the
	 * activity; intents without an action are ignored.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			if ((arg1 == null) || (arg1.getAction() == null))
				return;

			if (arg1.getAction().equals("com.star.carcard.action.cleanshopList")) {
				if (useMainList) {
					loadNearbyShops();
				} else {
					loadShops(sortType);
				}
			} else if (arg1.getAction().equals("com.star.carcard.action.SET_CLOSE")) {
				finish();
			}
		}
	}
}
