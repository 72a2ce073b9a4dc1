/*
 * Shows the pending friend requests held in the shared MyGlobal in a pull-to-refresh list, with a
 * back button and a "clear" option. Clearing sends API request 86, whose reply goes to
 * NewFriendHandler. The thread flag guards this request, and a progress dialog shows while it is
 * pending. A broadcast receiver, registered in onCreate and removed in onDestroy, redraws the list
 * on the RedrawNewFriendMessageCount action.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.selrivo.ApiRequest;
import org.selrivo.ListItemAdapter;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;

public class newFriendActivity extends MyBaseActivity implements
		View.OnClickListener {

	PullToRefreshListView pullToRefreshList;

	ListItemAdapter adapter = null;
	ListView listView;
	MyBroadcastReceiver receiver;
	boolean requesting = false;

	/**
	 * Receives the reply to the clear request sent from onClick.
	 */
	public Handler handler = new NewFriendHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// 画面タイトル削除
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Comes after requestWindowFeature, because Android requires window features to be
		// requested before content is set.
		setContentView(R.layout.pull_to_list_activity);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		myglobal = (MyGlobal) this.getApplicationContext();

		// Back button.
		RelativeLayout lo = (RelativeLayout) findViewById(R.id.btnBack);
		lo.setOnClickListener(this);

		TextView tv = (TextView) findViewById(R.id.tvTitle);
		tv.setText("新的朋友");

		// Get a reference to the PullToRefreshListView
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.lvList);
		listView = (ListView) pullToRefreshList.getRefreshableView();

		pullToRefreshList.setScrollingWhileRefreshingEnabled(true);

		// The adapter is built over myglobal.newFriendRequestList. The receiver below calls
		// notifyDataSetChanged to redraw it from that list.
		adapter = new ListItemAdapter( this, "new_friend", myglobal.newFriendRequestList);

		// The count is the list size when the screen opens, stored as text; for example, 3
		// requests give "3".
		myglobal.newFriendCount = Integer.toString(myglobal.newFriendRequestList.size());
		listView.setAdapter(adapter);

		// Pull-to-refresh is handled by NewFriendRefreshListener.
		pullToRefreshList.setOnRefreshListener(new NewFriendRefreshListener(this));

		// 清空按钮
		lo = (RelativeLayout) findViewById(R.id.loOption);
		lo.setOnClickListener(this);

		TextView optionView = (TextView) findViewById(R.id.btnOption);
		optionView.setText("清空");
		optionView.setVisibility(View.VISIBLE);

		// Listens only for this custom action. The receiver checks it again before redrawing.
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.star.carcard.action.RedrawNewFriendMessageCount");

		receiver = new MyBroadcastReceiver();

		registerReceiver(receiver, intentFilter);

	}

	public void onClick(View v) {

		switch (v.getId()) {

			case R.id.btnBack:
				finish();
				break;

			case R.id.loOption:
				// 清空
				if (myglobal.newFriendRequestList.size() != 0
						&& getThread_flag() == false) {

					// Set before sending, so repeated taps don't send duplicate requests.
					setThread_flag(true);

					ApiRequest api = new ApiRequest();
					api.request(this, 86,
							null, handler);

					// 显示对话框
					this.prog = ProgressDialog.show(this, "", "请稍等!", true);
					// Back can close the dialog, but the request itself keeps going.
					this.prog.setCancelable(true);
				}

				break;

		}
	}

	@Override
	protected void onDestroy() {
		// Pairs with registerReceiver in onCreate, so the receiver doesn't outlive the activity.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Skips intents without an action, so the equals call below cannot fail on null.
			if (intent != null && intent.getAction() != null) {

				if (intent.getAction().equals(
						"com.star.carcard.action.RedrawNewFriendMessageCount")) {

					adapter.notifyDataSetChanged();
				}
			}
		}
	}
}
