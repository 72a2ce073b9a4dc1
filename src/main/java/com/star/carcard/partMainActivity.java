/*
 * Shows a pull-to-refresh list of parts shops in one of two modes. The recommendation mode uses
 * request 211 and recommendShopList. The shop-list mode uses request 202 with the current sortType
 * and otherShopList. recommendMode decides which list is restored, saved, cleared and reloaded.
 * Both load methods share the activity's thread flag: while a request is running, further loads
 * only end the refresh. A broadcast receiver, registered in onCreate and unregistered in
 * onDestroy, reloads the current mode or closes the screen. Tab colours come from
 * myglobal.tabSelected, which callers set just before highlightSelectedTab, and that method clears
 * it again.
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

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.baidumap.dabanActivity;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.VenderShopList;

public class partMainActivity extends MyBaseActivity implements View.OnClickListener
{
	
	/**
	 * Declared as an inner class so that it can read recommendMode and sortType and call the
	 * activity's load methods and finish.
	 */
	public class MyBroadcastReceiver extends BroadcastReceiver {
		/**
	     * 广播接收器
	     */
	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = null;

	        if (intent != null) {
	            action = intent.getAction();
	        } else {
	            // A null intent carries no action, so nothing is reloaded.
	            return;
	        }
	        if (action != null) {
	            // The reload follows the current mode. A broadcast that arrives during a running
	            // request only ends the refresh, because both loaders check the thread flag.
	            if (action.equals(ACTION_CLEAN_SHOPLIST)) {
	                if(recommendMode){
						loadNearbyShops();
					}else{
						loadShopList(sortType);
					}
	            }
	            else if(action.equals("com.star.carcard.action.SET_CLOSE"))
	            {
	            	finish();
	            	return;	
	            }
	        }
	    }
	}
		

	ListView shopListView;	
	PullToRefreshListView pullToRefreshList;

	ChatListAdapter otherShopAdapter = null;
	ChatListAdapter recommendShopAdapter = null;
	int pageIndex = 1;
	boolean isLoading = false;
	RelativeLayout selectLayout,listLayout,addressLayout,recommendationLayout;
	TextView selectLabel,listLabel,recommendationLabel,addressLabel;
	
	boolean flagH=true;
	LinearLayout filterPanel;	//筛选面板
	boolean filterVisible = false;	//筛选面板所处状态
	/**
	 * Starts true, so the first load uses the recommendation list; onCreate restores the saved mode.
	 */
	boolean recommendMode = true;
	boolean canLoadMore = true;
	ArrayList<VenderShopList> otherShopList = new ArrayList<VenderShopList>();	//店铺列表
	ArrayList<VenderShopList> recommendShopList = new ArrayList<VenderShopList>();	//推荐配件列表
	
	/**
	 * resetSortType sets it back to "0"; the price, reputation and popularity buttons set "1", "2"
	 * and "3" before loading.
	 */
	String sortType = "0";	//店铺筛选模式：0默认，1按价格，2按口碑，3按人气
	MyBroadcastReceiver actionReceiver;
	/**
	 * The same string is added to the receiver's IntentFilter and compared in onReceive, so the
	 * two must match.
	 */
	private static final String ACTION_CLEAN_SHOPLIST= "com.star.carcard.action.cleanshopList";
	
    /**
     * 接收网络请求结果的Handler
     */
    public Handler responseHandler = new PartMainMessageHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_main);
		
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		selectLayout = (RelativeLayout) findViewById(R.id.r_select);
		selectLayout.setOnClickListener(this);
		listLayout = (RelativeLayout) findViewById(R.id.r_list);
		listLayout.setOnClickListener(this);
		addressLayout = (RelativeLayout) findViewById(R.id.r_adress);
		addressLayout.setOnClickListener(this);
		recommendationLayout = (RelativeLayout) findViewById(R.id.r_recommendation);
		recommendationLayout.setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.r_money)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.r_txt)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.r_ok)).setOnClickListener(this);
		filterPanel = (LinearLayout) findViewById(R.id.l_subtop);
		// Starts hidden, which matches filterVisible being false.
		filterPanel.setVisibility(View.GONE);
		((TextView) findViewById(R.id.tvTitle)).setText("配 件");
		recommendationLabel=(TextView) findViewById(R.id.t_recommendation);
		listLabel=(TextView) findViewById(R.id.t_list);
		selectLabel=(TextView) findViewById(R.id.t_sel);
		addressLabel=(TextView) findViewById(R.id.t_adress);
		
		pullToRefreshList=(PullToRefreshListView) findViewById(R.id.lvList);
		shopListView = pullToRefreshList.getRefreshableView();
		pullToRefreshList.setScrollingWhileRefreshingEnabled(true);
		// BOTH enables both the top and the bottom pull gestures on the list.
		pullToRefreshList.setMode(PullToRefreshBase.Mode.BOTH);
		
		//恢复保存的列表数据
		if (savedInstanceState != null) {
			// recommendMode is restored first, so the saved list goes into the list of the saved
			// mode.
			recommendMode = savedInstanceState.getBoolean("recommendMode", true);
			if(recommendMode){
				// A missing "array" entry makes this list null, which is why onResume checks for
				// null as well as for empty.
				recommendShopList = savedInstanceState.getParcelableArrayList("array");	
			}else{
				otherShopList = savedInstanceState.getParcelableArrayList("array");	
			}
		} else {
			// With recommendMode at its initial true, the nearby list is moved from myglobal into
			// recommendShopList and the global copy is emptied, so the data is handed over only
			// once.
			otherShopList.clear();
			recommendShopList.clear();
			//从全局数据装载列表
			if(recommendMode){
				recommendShopList.addAll(myglobal.nearbyShopList);
				myglobal.nearbyShopList.clear();
			}else{
				otherShopList.addAll(myglobal.venderShopList);
				myglobal.venderShopList.clear();
			}
		}
		recommendShopAdapter = new ChatListAdapter(this, "cleanShopList", recommendShopList);
		// Both adapters are built at creation, each over its own list, and both use the
		// "cleanShopList" tag.
		otherShopAdapter = new ChatListAdapter(this, "cleanShopList", otherShopList);
		// The adapter of the current recommendMode is shown first.
		shopListView.setAdapter(recommendMode ? recommendShopAdapter : otherShopAdapter);

		pullToRefreshList.setOnRefreshListener(new PullRefreshListener2(this));
		shopListView.setOnItemClickListener(new ShopItemClickListener2(this));
		shopListView.setOnTouchListener(new TouchHideListener(this,mContext));

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_CLEAN_SHOPLIST);
		intentFilter.addAction("com.star.carcard.action.SET_CLOSE");
		actionReceiver = new MyBroadcastReceiver();
		// Registered on mContext, and onDestroy unregisters it on the same context.
		mContext.registerReceiver(actionReceiver, intentFilter);
		
		// Highlights the tab of the current mode; highlightSelectedTab then resets every
		// tabSelected entry.
		myglobal.tabSelected[recommendMode ? 0 : 1] = true;
		highlightSelectedTab();
	}
	
	/**
	 * Hides the filter panel and shows the label of the current sort. For "0" no branch matches
	 * and the label keeps its text, which resetSortType sets to "筛选".
	 */
	private void resetFilterView() {
		filterPanel.setVisibility(View.GONE);
		filterVisible = false;
		
		if(sortType.equals("1"))
			selectLabel.setText("按价格");
		else if(sortType.equals("2"))
			selectLabel.setText("按口碑");
		else if(sortType.equals("3"))
			selectLabel.setText("按人气");
	}
	
	/**
	 * recommendMode is switched to false before the busy check, so even a call that is turned away
	 * changes which list later reloads and saves use.
	 */
	final void loadShopList(String type) {
		recommendMode = false;	//进入商家列表模式
		
		if (getThread_flag()) {
			// While a request is running, the pull-to-refresh indicator is ended and no second
			// request is sent.
			AppUtils.refreshListDelayed(pullToRefreshList);
			return;
		}

		isLoading = true;
		setThread_flag(true);
		
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		apiRequest.listRequest = true;
		// The request always asks for page 1 of shop kind 7, sorted by type.
		params.put("pageNumber", "1");
		params.put("shopKindIdx", "7");
		params.put("type", type);
		apiRequest.request(mContext, 202, params,responseHandler);
		// The progress dialog can be cancelled, so the user can dismiss it before the reply
		// arrives.
		prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		prog.setCancelable(true);
	}
	
	/**
	 * Does not change recommendMode itself; the recommendation button sets it before calling.
	 */
	final void loadNearbyShops() {
		if (getThread_flag()) {
			AppUtils.refreshListDelayed(pullToRefreshList);
			return;
		}
		
		//更新位置信息
		if(!myglobal.getPref("txt_longitude").equals("") && !myglobal.getPref("txt_longitude").equals("0.0")){
			myglobal.setPref("txt_longitude", myglobal.getPref("txt_longitude"));
			myglobal.setPref("txt_latitude", myglobal.getPref("txt_latitude"));
		}

		isLoading = true;
		setThread_flag(true);
		
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		apiRequest.listRequest = true;
		params.put("pageNumber", "1");
		params.put("shopKindIdx", "7");
		
		// No type is sent, so the current sortType has no effect on this list.
		apiRequest.request(mContext, 211, params,responseHandler);
		prog = ProgressDialog.show(mContext, "", "请稍等!", true);
		prog.setCancelable(true);
	}

	private void resetSortType() {
		sortType = "0";
		selectLabel.setText("筛选");
	}

	/**
	 * Paints all three tabs white with black text, then highlights at most one tab, checking
	 * entries 0, 1 and 2 in that order. Example: with tabSelected[2] set, only the filter tab
	 * turns blue. The clear at the end means each caller must set its entry again before the next
	 * call.
	 */
	public void highlightSelectedTab()
    {
    	recommendationLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		recommendationLabel.setTextColor(Color.parseColor("#000000"));
		
		listLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		listLabel.setTextColor(Color.parseColor("#000000"));

		selectLayout.setBackgroundColor(Color.parseColor("#ffffff"));
		selectLabel.setTextColor(Color.parseColor("#000000"));
		
		
    	if (myglobal.tabSelected[0])
    	{
    		recommendationLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
    		recommendationLabel.setTextColor(Color.parseColor("#ffffff"));   		
    	}
    	else if (myglobal.tabSelected[1])
    	{
         	listLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
    		listLabel.setTextColor(Color.parseColor("#ffffff"));
    	}
    	else if (myglobal.tabSelected[2])
    	{
    		selectLayout.setBackgroundColor(Color.parseColor("#00a0e9"));
    		selectLabel.setTextColor(Color.parseColor("#ffffff"));
    	}
    	for(int i=0;i<3;i++)
    		myglobal.tabSelected[i] = false;
    }
	@Override
	public void onClick(View v) {
		switch (v.getId()){
		  // Each sort button stores its sortType before resetFilterView, so the label shows the
		  // new sort. The load then switches to the shop-list mode.
		  case R.id.r_ok://人气
			    	myglobal.tabSelected[2]=true;
			    	highlightSelectedTab();

					
					sortType = "3";
					resetFilterView();
					loadShopList(sortType);
					break;			
				  
			  case R.id.btnBack://返回	
				// resetSortType runs first, so resetFilterView leaves the "筛选" label in place.
				resetSortType();
				  resetFilterView();
					/* 清空商家列表 */
					clearShopCache();
		
					finish();
					break;	
			  case R.id.r_txt://口碑
			    	myglobal.tabSelected[2]=true;
			    	highlightSelectedTab();
					sortType = "2";
					resetFilterView();
					loadShopList(sortType);
					break;
			  case R.id.r_recommendation://推荐
			    	myglobal.tabSelected[0]=true;
			    	highlightSelectedTab();
					
					// The mode is set here because loadNearbyShops does not set it.
					recommendMode = true;
					resetSortType();
					resetFilterView();
					loadNearbyShops();
					break;
			  case R.id.r_list://列表
			    	myglobal.tabSelected[1]=true;
			    	highlightSelectedTab();
					// The sort is reset to "0" before loading, so the list tab always loads the
					// default order.
					resetSortType();
					resetFilterView();
					loadShopList(sortType);
					break;
				  
			  case R.id.r_select://筛选
			    	myglobal.tabSelected[2]=true;
			    	highlightSelectedTab();
						
					// Switches the mode and toggles the filter panel without loading anything.
					recommendMode = false;
					resetSortType();
					if(filterVisible){
						filterPanel.setVisibility(View.GONE);
						filterVisible = false;
					}else{
						filterPanel.setVisibility(View.VISIBLE);
						filterVisible = true;
					}
					
					break;
			  case R.id.r_adress:
				  // The map screen opens only when the member has an address of at least one
				  // character; otherwise the click does nothing.
				  if(myglobal.member!=null && myglobal.member.getAddress()!=null && myglobal.member.getAddress().length()>=1)
				 	{
					  	recommendMode = false;	
						resetSortType();
						resetFilterView();
						
						// 打开地图页面
						Intent intent = new Intent(mContext, dabanActivity.class);
						// The map screen is opened with call_type "4".
						intent.putExtra("call_type", "4");
						startActivity(intent);
					}
						
					break;
			  case R.id.r_money://价格
			    	myglobal.tabSelected[2]=true;
			    	highlightSelectedTab();
					
					sortType = "1";
					resetFilterView();
					loadShopList(sortType);
					break;			
		}
	}	
	
	/* 清除获取的商家列表 */
	private void clearShopCache() {
		// 释放列表使用的内存
		if(recommendMode){
			myglobal.nearbyShopList.clear();
			if(recommendShopList != null)
				recommendShopList.clear();
		}else{
			myglobal.venderShopList.clear();
			if(otherShopList != null)
				otherShopList.clear();
		}
	}

	/**
	 * 当前页面按下后退键，关闭页面
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		// Back, when pressed down, clears the cached list and closes the screen. Every other key
		// goes to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			/* 清空商家列表 */
			clearShopCache();
			
			finish();
		} else {
			re = super.onKeyDown(keyCode, event);
		}
		return re;
	}
	
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBoolean("recommendMode", recommendMode);
		// Only the current mode's list is saved. onCreate restores recommendMode first, so the
		// list goes back into the same mode's list.
		if(recommendMode){
			outState.putParcelableArrayList("array",recommendShopList);
		}else{
			outState.putParcelableArrayList("array",otherShopList);
		}
	}
	
	@Override
	protected void onResume() {
		// An empty or missing list in the current mode triggers a fresh load. The busy check
		// inside the loaders prevents a second request while one is still running.
		if(recommendMode){
			if(recommendShopList == null || recommendShopList.size() == 0) {
				loadNearbyShops();
			}
		}else{
			if(otherShopList == null || otherShopList.size() == 0) {
				loadShopList(sortType);
			}
		}
		super.onResume();
	}
	
	
	@Override
	protected void onDestroy() {
		// The null check covers the case where onCreate never reached registration.
		if (actionReceiver != null) {
			mContext.unregisterReceiver(actionReceiver);
		}
		super.onDestroy();
	}


}
