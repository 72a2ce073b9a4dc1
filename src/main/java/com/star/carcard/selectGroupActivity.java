/*
 * Group list screen that takes over the global groupList, copying it into groups and then clearing
 * it, and shows it with ItemListAdapter in "select_group" mode. Scrolling, refresh, item clicks
 * and touches are handled by separate listener classes that are given this activity, and responses
 * come through SelectGroupMessageHandler. Whether selection is allowed is read from
 * myglobal.groupSelectable when the screen is created.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ItemListAdapter;
import org.selrivo.base.MyBaseActivity;

public class selectGroupActivity extends MyBaseActivity implements
		View.OnClickListener {
	PullToRefreshListView pullListView;
	ListView listView;
	ItemListAdapter adapter = null;

	int offset = 0;
	int pageNumber = 1;
	int selectedIndex = 0;
	boolean isLoading = false;
	/**
	 * This list object is the adapter's data, so it must be changed in place to show updates.
	 */
	ArrayList groups = new ArrayList();

	boolean canSelect = true;
	String searchText = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pull_to_list_activity); 

		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("群 组");

		// Read once here, so later changes to the global flag do not affect this screen.
		canSelect = myglobal.groupSelectable;

		pullListView = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullListView.getRefreshableView();
		pullListView.setScrollingWhileRefreshingEnabled(true);
		
		groups.addAll(myglobal.groupList);
		// The global list is cleared after the copy, so this screen keeps the only copy of the
		// groups.
		myglobal.groupList.clear();
		adapter = new ItemListAdapter(this,
				"select_group", groups);
		listView.setAdapter(adapter);
		pullListView.setOnScrollListener(new SelectGroupScrollListener(this));
		pullListView.setOnRefreshListener(new SelectGroupRefreshListener(this));

		// Item clicks are set on the pull wrapper while the touch listener goes on the inner
		// ListView.
		pullListView.setOnItemClickListener(new SelectGroupItemClickListener(this));
		listView.setOnTouchListener(new SelectGroupTouchListener(this, mContext));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	/**
	 * Created at construction, before onCreate runs.
	 */
	public Handler handler = new SelectGroupMessageHandler(this);
}
