/*
 * Handles replies to request 66, the paged friend list of selectFriend1Activity, which its refresh
 * and scroll listeners send. Content "666" only sets "ta_logon" to "1". Any other content sets it
 * to "0" and the reply is applied. A refresh reply (dataLoaded true) replaces allFriends and
 * resets pageNumber to 1, while a scroll reply appends. Both then re-run filterFriends with the
 * current search text.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectFriend1MessageHandler extends Handler {
	
	final selectFriend1Activity activity;
	
	SelectFriend1MessageHandler(selectFriend1Activity actv) {
		activity = actv;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int msgType = msg.getData().getInt("type");
		int msgState = msg.getData().getInt("state");
		String rspString = msg.getData().getString("content");
		
		if (rspString.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		
		switch (msgType) {
		case 66:
			if (msgState == 1) {
				activity.setThread_flag(false);
				// dataLoaded marks a pending pull-down refresh. On failure it is dropped so item
				// clicks work again; a failed scroll page gives its page number back.
				if (activity.dataLoaded) {
					activity.dataLoaded = false;
					activity.pullListView.onRefreshComplete();
				} else {
					activity.pageNumber--;
				}
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (msgState == 2) {
				activity.setThread_flag(false);
				if (activity.dataLoaded) {
					activity.dataLoaded = false;
					activity.pullListView.onRefreshComplete();
				} else {
					activity.pageNumber--;
				}
				Toast.makeText(activity.mContext, "你没有朋友！", Toast.LENGTH_SHORT).show();
			} else if (msgState == 0) {
				if (activity.dataLoaded) {
					activity.allFriends.clear();
					activity.allFriends.addAll(activity.myglobal.myFriendList);
					activity.dataLoaded = false;
					activity.pullListView.onRefreshComplete();
					activity.pageNumber = 1;
				} else {
					activity.allFriends.addAll(activity.myglobal.myFriendList);
				}
				// Item clicks index filteredFriends, so the filter is applied again after
				// allFriends changes. The thread flag is released only after that.
				activity.filterFriends(activity.searchEdit.getText().toString());
				activity.setThread_flag(false);
			}
			break;
		}
	}
}
