/*
 * Lists withdrawal records in a pull-to-refresh list, starting from entries already placed in
 * appGlobal.rechargeDetailList. Those entries are moved into this activity's own items list. That
 * list backs a ChatListAdapter in its "withdraw_log" mode, and the shared list is then emptied.
 * Scrolling and pull-to-refresh go to listener objects that receive this activity, and network
 * replies go to handler.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ChatListAdapter;
import org.selrivo.base.MyBaseFragmentActivity;

public class withdrawLogActivity extends MyBaseFragmentActivity implements View.OnClickListener {

	ChatListAdapter adapter = null ;
	int offset = 0 ;
	int page = 1 ;
	int loadedCount = 0  ;
	boolean loading = false ;
	/**
	 * Backing list for the adapter, filled in onCreate from the shared list.
	 */
	ArrayList items = new ArrayList() ;
	boolean hasMore = true ; 
	FrameLayout progressSection = null;
	PullToRefreshListView refreshList ;
	ListView listView ;
	
	public Handler handler = new WithdrawLogHandler(this);

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.pull_to_list_activity);
		
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.btnBack) ;
		layout.setOnClickListener(this) ;
		
		TextView btnTitle = (TextView) findViewById(R.id.tvTitle);
		btnTitle.setText("提现记录") ;

		// hasMore starts from the shared flag rather than assuming more pages exist.
		hasMore = appGlobal.hasMorePage ;
		refreshList = (PullToRefreshListView) findViewById(R.id.lvList) ;
		listView = refreshList.getRefreshableView() ;
		// Lets the list keep scrolling while a refresh is in progress.
		refreshList.setScrollingWhileRefreshingEnabled(true) ;
		
		progressSection = (FrameLayout) findViewById(R.id.section_progress) ;
		progressSection.bringToFront() ;
		progressSection.setVisibility(View.GONE) ;
		
		// The entries are copied before the shared list is cleared; swapping these two lines would
		// start the screen with an empty list.
		items.addAll(appGlobal.rechargeDetailList) ;
		appGlobal.rechargeDetailList.clear() ;
		adapter = new ChatListAdapter(this,"withdraw_log",items) ;
		listView.setAdapter(adapter) ;
		
		refreshList.setOnScrollListener(new WithdrawLogScrollListener(this)) ;
		refreshList.setOnRefreshListener(new WithdrawLogRefreshListener(this)) ;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
		case R.id.btnBack:
			finish() ;
			break;
		default:
			break;
		}
	}
}
