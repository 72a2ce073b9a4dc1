/*
 * Handles replies for selectGroupActivity: type 50 answers a group tap, and type 73 a page of the
 * group list. Content "666" sets "ta_logon" to "1" and stops, and other content sets it to "0". On
 * success, type 50 opens chattingActivity for the chosen group and closes this screen. Type 73
 * replaces the list when isLoading marks a pull-down refresh, and otherwise appends a scrolled
 * page.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class SelectGroupMessageHandler extends Handler {
	
	final selectGroupActivity activity;
	
	SelectGroupMessageHandler(selectGroupActivity actv){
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
		case 50:
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (msgState == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (msgState == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
			} else if (msgState == 0) {
				Intent intent = new Intent(activity.mContext, chattingActivity.class);
				// searchText holds the group index stored by SelectGroupItemClickListener, and the
				// name is read from myglobal.info2. call_type 2 and isGroup true are also passed
				// to the chat screen.
				intent.putExtra("selectedMemberIdx", activity.searchText);
				intent.putExtra("selectedMemberName", activity.myglobal.info2);
				intent.putExtra("call_type", 2);
				intent.putExtra("isGroup", true);
				activity.startActivity(intent);
				// Finishing after the start takes this picker off the back stack.
				activity.finish();
			}
			break;
		case 73:
			activity.setThread_flag(false);
			if (msgState == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				// A failed scroll page undoes its increment, so 4 goes back to 3. A refresh
				// (isLoading) keeps pageNumber as it is.
				if (!activity.isLoading) {
					activity.pageNumber--;
				}
				activity.isLoading = false;
				activity.pullListView.onRefreshComplete();
			} else if (msgState == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				if (!activity.isLoading) {
					activity.pageNumber--;
				}
				activity.isLoading = false;
				activity.pullListView.onRefreshComplete();
			} else if (msgState == 0) {
				// A refresh reply clears groups and resets pageNumber to 1 before the new rows are
				// added. groupList is then cleared so the rows are not added twice. canSelect
				// takes hasMorePage, and the scroll listener checks it.
				if (activity.isLoading) {
					activity.groups.clear();
					activity.isLoading = false;
					activity.pageNumber = 1;
				}
				activity.groups.addAll(activity.myglobal.groupList);
				activity.myglobal.groupList.clear();
				activity.adapter.notifyDataSetChanged();
				activity.canSelect = activity.myglobal.hasMorePage;
				activity.pullListView.onRefreshComplete();
			}
			break;
		}
	}
}
