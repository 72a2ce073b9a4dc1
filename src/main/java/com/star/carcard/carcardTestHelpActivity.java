/*
 * Shows the common-questions help list in a pull-to-refresh list. Items come from saved state
 * after recreation, or are moved out of myglobal.helpList on a fresh start. If the list is still
 * empty when the screen resumes, loadHelpList requests page 1 as type 278, with the reply going to
 * helpHandler and the gestures handled by CarcardTestHelpRefreshListener. Leaving by the back
 * button or key clears both the local and the global list.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.graphics.Color;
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

import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseActivity;

public class carcardTestHelpActivity extends MyBaseActivity implements View.OnClickListener {


	PullToRefreshListView pullList;
	ListView listView;
	ChatListAdapter adapter = null;
	int offset = 0;
	int pageNumber = 1, pageCount = 0;

	boolean isRefreshing = false;
	boolean hasMore = true;
	ArrayList helpItems = new ArrayList();
	public Handler helpHandler = new CarcardTestHelpHandler(this);
 

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.feel_main);

		TextView titlex = (TextView) findViewById(R.id.tvTitle);
		titlex.setText("常见问题");

		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		pullList = (PullToRefreshListView) findViewById(R.id.lvList);
		pullList.setBackgroundColor(Color.parseColor("#ffffff"));
		listView = (ListView) pullList.getRefreshableView();
		pullList.setScrollingWhileRefreshingEnabled(true);
		pullList.setMode(PullToRefreshBase.Mode.BOTH);//上下拉
		
		// getParcelableArrayList returns null when the key is absent, and onResume treats that
		// like an empty list.
		if(savedInstanceState!=null){
			helpItems=savedInstanceState.getParcelableArrayList("array");
		}else
		{
			helpItems.clear();
			helpItems.addAll(this.myglobal.helpList);
			// The global list is cleared after copying so the items are held only by this screen.
			this.myglobal.helpList.clear();
		}

		adapter=new ChatListAdapter(carcardTestHelpActivity.this,"help_list",helpItems);

		listView.setAdapter(adapter);
		
		pullList.setOnRefreshListener(new CarcardTestHelpRefreshListener(this));

		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				clearHelpItems();
				finish();
				break;
			default:
				break;
		}
	}

	private void clearHelpItems(){
		this.myglobal.helpList.clear();
		if(helpItems !=null) helpItems.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				clearHelpItems(); finish();
				return false;
			} 

		return super.onKeyDown(keyCode, event);
	}

	final void loadHelpList() {
		// While a request is running, the pull gesture is ended after a delay and no second
		// request or dialog is started.
		if (getThread_flag()) {
			AppUtils.refreshListDelayed(pullList);
			return;
		}

		isRefreshing = true;
		setThread_flag(true);

		ApiRequest myReq = new ApiRequest();
		RequestParams mParams = new RequestParams();
		myReq.isRefresh = true;
		mParams.put("pageNumber", "1");
		mParams.put("helpType", "1");
		myReq.request(mContext, 278, mParams, helpHandler);

		// The dialog is cancelable, so back can dismiss it.
		prog = ProgressDialog.show(mContext, "", "请稍等!",true); 
		prog.setCancelable(true);

	}


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved under the same key that onCreate reads on recreation.
		outState.putParcelableArrayList("array",helpItems);

	}



	@Override
	protected void onResume() {
		
		// This check runs before super.onResume, so an empty list is loaded on first display and
		// again on every resume while it stays empty.
		if(helpItems==null||helpItems.size()==0){

			
			loadHelpList();
		}
		
		super.onResume();

	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
