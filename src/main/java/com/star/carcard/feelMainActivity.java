/*
 * Shows a pull-to-refresh list of nearby members. On a fresh create it takes the members from the
 * global neighborList and empties that list. On re-creation it restores them from saved state.
 * onResume calls loadNearby when the list is empty, which sends request 136 for page 1 with the
 * stored coordinates, and FeelMainHandler receives the reply. Leaving by the back button or back
 * key clears both the local and the global lists.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;

public class feelMainActivity extends MyBaseActivity implements View.OnClickListener  {
	ListView listView;// 列表控件
	PullToRefreshListView pullList;// 支持下拉列表控件
	

	/**
	 * The handler is built during field initialisation, so it holds this activity before onCreate
	 * runs.
	 */
	public Handler handler = new FeelMainHandler(this); // 消息处理器

	int pageIndex = 0;

	int pageSize = 1;

	int sortMode = 0;
	
	boolean loading=false;
	
	boolean firstPage = true;

	ArrayList members = new ArrayList();
	ChatListAdapter adapter = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	 

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		setContentView(R.layout.feel_main);
 
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("附近的人");

		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);

		pullList = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullList.getRefreshableView();

		pullList.setScrollingWhileRefreshingEnabled(true);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);

		// getParcelableArrayList returns null when the key is absent, which is why onResume and
		// clearMembers check members for null.
		if (savedInstanceState != null) {
			 
			members = savedInstanceState
					.getParcelableArrayList("array");

		} else {
			 
			members.clear();
			// Copying and then clearing hands the list over to this activity, so the global list
			// does not keep the rows.
			members.addAll(myglobal.neighborList);
			
			myglobal.neighborList.clear();

		}

		adapter = new ChatListAdapter(this, "member_local",
				members);
		listView.setAdapter(adapter);

		// 设置下浮列表控件的刷新事件监听器
		pullList.setOnRefreshListener(new FeelRefreshListener(this));

		// 设置ListView的item项单击事件
		listView.setOnItemClickListener(new FeelItemClickListener(this));
		 

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btnBack:
			clearMembers();
			finish();
			break;

		}

	}
	
	private void clearMembers(){
		myglobal.neighborList.clear();
		 if(members!=null){
		    	members.clear();
		    }
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) { 
			clearMembers();
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event); 
	}
	
	
	final void loadNearby(){
		 // A request already in flight turns a pull into just the end of the refresh animation.
		 if (getThread_flag()) {

				AppUtils.refreshListDelayed(pullList);

			} else { // 启动一个请求
				
				
			    // No request is made while the longitude preference is empty or "0.0", so the list
			    // stays empty until a location is stored.
			    if(myglobal.getPref("txt_longitude").equals("") || myglobal.getPref("txt_longitude").equals("0.0"))
					 return;

					 myglobal.setPref("txt_longitude",
							myglobal.getPref("txt_longitude"));
					 myglobal.setPref("txt_latitude",
							myglobal.getPref("txt_latitude"));


				// loading and the thread flag are set before sending, so further pulls do not
				// start a second request.
				loading = true; // 标记正在刷新
				setThread_flag(true);

				ApiRequest http = new ApiRequest();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				http.background = true;
 
				// Every load asks for page 1, with longitude and latitude read from the
				// preferences.
				params.put("pageNumber", "1");
			 				    
				params.put("longitude", myglobal.getPref("txt_longitude")); 
				params.put("latitude", myglobal.getPref("txt_latitude")); 
				 
			http.request(mContext, 136, params,
						handler);

				// The wait dialog is shown after the request is issued and kept in prog.
				prog = ProgressDialog.show(mContext, "",
						"请稍等!", true);
				prog.setCancelable(true);

			}
		
	}

 
	 
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("array", members);
	}

	@Override
	protected void onResume() {
		
		// Loads only when the list is null or empty, so returning to this screen keeps the rows
		// already shown.
		if(members==null || members.size()==0)
		{
			loadNearby();
		}
		
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result for request code 21 redraws the list, whatever the resultCode.
		if(requestCode==21)
		{
			if(adapter!=null){
				adapter.notifyDataSetChanged();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	 
}
