/*
 * Shows a pull-to-refresh list of system messages backed by one list, filled on first start from
 * the global myglobal.systemInfoList cache, which is then emptied, and restored from the saved
 * bundle after recreation. When the list is null or empty on resume, loadMessages asks for page 1
 * with request code 232 and the result goes to responseHandler. Leaving by the back button or the
 * back key clears both the local list and the global cache.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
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
import org.selrivo.base.MyBaseActivity;

public class sysInfoActivity extends MyBaseActivity implements View.OnClickListener {
	
	PullToRefreshListView pullRefreshList;
	ListView listView;

	ChatListAdapter adapter = null;

	int pageOffset = 0;
	int pageNumber = 1;
	int retryCount = 0;
	boolean loading = false;
	boolean hasMore=true;
	ArrayList messages = new ArrayList();

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.product_ac);

        ((RelativeLayout)(findViewById(R.id.btnBack))).setOnClickListener(this);
        ((RelativeLayout)(findViewById(R.id.loOption))).setVisibility(View.INVISIBLE);
        ((LinearLayout)(findViewById(R.id.search_pan))).setVisibility(View.GONE);

        ((TextView)(findViewById(R.id.tvTitle))).setText("消息盒子");

		pullRefreshList = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullRefreshList.getRefreshableView();
		pullRefreshList.setScrollingWhileRefreshingEnabled(true);
		pullRefreshList.setMode(PullToRefreshBase.Mode.BOTH);

		// The bundle key "array" matches onSaveInstanceState; a missing key leaves messages null,
		// which onResume treats like an empty list.
		if (savedInstanceState != null) {
			this.messages = savedInstanceState.getParcelableArrayList("array");
		} else {
			messages.clear();
			messages.addAll(myglobal.systemInfoList);
			myglobal.systemInfoList.clear();
		}
		
		adapter = new ChatListAdapter(this, "SystemInfoList", messages);
		listView.setAdapter(adapter);
		pullRefreshList.setOnRefreshListener(new SysInfoRefreshListener(this));
		listView.setOnItemClickListener(new SysInfoItemClickListener(this));

   }
	
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			clearMessages();
			finish();
			break;
		default:
		}
	}

	private void clearMessages() {
		myglobal.systemInfoList.clear();
		if(messages!=null) messages.clear();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bRet = false;
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			clearMessages();
			finish();
		} else {
			bRet = super.onKeyDown(keyCode, event);
		}
		return bRet;
	}

	/**
	 * Guarded by the shared thread flag: while a request is running it only asks AppUtils for a
	 * delayed refresh of the list; otherwise it sets the flag, sends the silent request and shows
	 * a cancelable progress dialog.
	 */
	final void loadMessages() {
		if (this.getThread_flag()) {
			AppUtils.refreshListDelayed(pullRefreshList);
		} else {
			this.loading = true;
			this.setThread_flag(true);
			
			ApiRequest req = new ApiRequest();
			RequestParams params = new RequestParams();
			req.silent = true;
			params.put("pageNumber", "1");

			req.request(this.mContext, 232, params, this.responseHandler);
			this.prog = ProgressDialog.show(this.mContext, "", "请稍等!", true);
			this.prog.setCancelable(true);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Results for request code 21 redraw the list through the adapter; every result still
		// reaches the superclass.
		if ((requestCode == 21)) {
			if(adapter!=null) adapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	


	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putParcelableArrayList("array", messages);
	}

	protected void onResume() {
		if((messages==null)||(messages.size()==0)) loadMessages();
		super.onResume();
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Created during construction, before onCreate, so loadMessages always has a handler to pass.
	 */
	public Handler responseHandler = new SysInfoHandler(this);
}
