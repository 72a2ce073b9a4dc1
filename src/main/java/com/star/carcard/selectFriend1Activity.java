/*
 * Friend picker for one group, with a search box above a pull-to-refresh list. onCreate sets the
 * busy flag, puts the group index and page "1" into the global requestId fields, and sends request
 * 66 to SelectFriend1MessageHandler. allFriends holds the full list and filteredFriends is what
 * the adapter shows; filterFriends rebuilds the visible list from the search text. Item clicks,
 * scrolling, refresh and text changes are handled by separate listener classes that hold this
 * activity.
 */
package com.star.carcard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.ItemListAdapter;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.items.MemberItem;

public class selectFriend1Activity extends MyBaseActivity implements
		View.OnClickListener {
	PullToRefreshListView pullListView;
	ListView listView;
	public ItemListAdapter adapter = null;
	EditText searchEdit;
	/**
	 * The adapter holds this list object, so it is cleared and refilled in place, never
	 * reassigned.
	 */
	ArrayList filteredFriends = new ArrayList();
	ArrayList allFriends = new ArrayList();
	/**
	 * Stays parallel to filteredFriends: entry k is the index in allFriends of visible friend k.
	 */
	ArrayList matchIndexes = new ArrayList();

	int pageNumber = 1;
	boolean dataLoaded = false;
	String groupIndex = ""; 

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pull_to_list_activity);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		// Null if the starting intent has no "groupIdx" extra.
		groupIndex = getIntent().getStringExtra("groupIdx");
		
 
		LinearLayout listlayout = (LinearLayout)findViewById(R.id.listLayout);
		RelativeLayout.LayoutParams lp= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list is moved down 100 dp, converted to pixels with dpToPx.
		lp.setMargins(0, dpToPx(100), 0, 0);
		listlayout.setLayoutParams(lp);
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);

		TextView title = (TextView) findViewById(R.id.tvTitle);
		searchEdit = (EditText) findViewById(R.id.etSearch);
		searchEdit.setVisibility(View.VISIBLE);

		pullListView = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullListView.getRefreshableView();

		pullListView.setScrollingWhileRefreshingEnabled(true);

		title.setText("选择");

		adapter = new ItemListAdapter(this, "selectPengyou1", filteredFriends);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SelectFriend1ItemClickListener(this));
		pullListView.setOnScrollListener(new SelectFriend1ScrollListener(this));
		pullListView.setOnRefreshListener(new SelectFriend1RefreshListener(this)); 
		searchEdit.addTextChangedListener(new SelectFriend1TextWatcher(this)); 
		
		//load data
		setThread_flag(true);
		// The request carries its arguments in these global fields, since request 66 is sent with
		// null params.
		myglobal.requestId = groupIndex;
		myglobal.requestId2 = "1";
		ApiRequest ma1 = new ApiRequest();
		ma1.request(mContext, 66, null, handler);
		// Set as soon as the request is sent, not when the response arrives.
		dataLoaded = true;
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		}
	}

	public void filterFriends(CharSequence arg0) {
		matchIndexes.clear();
		filteredFriends.clear();
		for (int i = 0; i < allFriends.size(); i++) {
			// The name is tried first and then the member index; because of the else-if, a friend
			// matching both is added once. An empty search matches every friend, because any
			// string contains "".
			if (((MemberItem) allFriends.get(i)).getMemberName().contains(arg0)) {
				matchIndexes.add(Integer.valueOf(i));
				filteredFriends.add((MemberItem) allFriends.get(i));
			} else if (((MemberItem) allFriends.get(i)).getMemberIdx().contains(arg0)) {
				matchIndexes.add(Integer.valueOf(i));
				filteredFriends.add((MemberItem) allFriends.get(i));
			}
		}
		// Called after the list is rebuilt, so the view shows the new matches.
		adapter.notifyDataSetChanged();
	}
	
	public Handler handler = new SelectFriend1MessageHandler(this);
	
	
	
	int dpToPx(float dp) {
	    float density = getResources().getDisplayMetrics().density;
	    // Adding 0.5 before truncating rounds to the nearest pixel: 100 dp at density 2.625 gives
	    // 263.
	    return (int)(dp * density + 0.5f);
	}
}
