/*
 * Handles replies for the nearby-members screen on the main thread, reading type, state and
 * content from the message bundle. Content "666" only sets the ta_logon preference to "1"; any
 * other content sets it to "0" and dispatches on type: 80 opens the friend-add screen and 136
 * merges a page of nearby members into the list. State 1 or 2 shows an error toast and 0 means
 * success, and each handled branch clears the thread flag so the click and refresh listeners can
 * send again.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class FeelMainHandler extends Handler {
	final feelMainActivity activity;
	
	FeelMainHandler(feelMainActivity paramFeelMainActivity) {
		this.activity = paramFeelMainActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		int msgType = paramMessage.getData().getInt("type");
		int msgState = paramMessage.getData().getInt("state");
		String msgContent = paramMessage.getData().getString("content");
		
		// The progress dialog is closed for every reply, including the "666" case, before anything
		// else is done.
		if (this.activity.prog != null) {
			this.activity.prog.dismiss();
			this.activity.prog = null;
		}
		
		if (msgContent.equals("666")) {
			this.activity.myglobal.setPref("ta_logon", "1");
		} else {
			this.activity.myglobal.setPref("ta_logon", "0");
			
			switch (msgType) {
				case 80:
					if (this.activity.prog != null) {
						this.activity.prog.dismiss();
						this.activity.prog = null;
					}
					this.activity.setThread_flag(false);
					
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						String isFriend = "";
						
						// friendState 0, 1 or 2 is passed on as the same digit string; any other
						// value leaves the extra as an empty string.
						if (this.activity.myglobal.friendInfo.getFriendState() == 0) {
							isFriend = "0";
						} else if (this.activity.myglobal.friendInfo.getFriendState() == 1) {
							isFriend = "1";
						} else if (this.activity.myglobal.friendInfo.getFriendState() == 2) {
							isFriend = "2";
						}
						
						Intent localIntent = new Intent(this.activity.mContext, friendaddActivity.class);
						localIntent.putExtra("isFriend", isFriend);
						this.activity.startActivity(localIntent);
					}
					break;
				case 136:
					if (msgState == 1) {
						Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
						// When a pull-up page fails, this undoes the pageSize increment made in
						// FeelRefreshListener, so the same page is asked for next time; e.g. 3
						// goes back to 2.
						if (!this.activity.loading) {
							this.activity.pageSize--;
						}
						this.activity.loading = false;
						this.activity.pullList.onRefreshComplete();
						this.activity.setThread_flag(false);
					} else if (msgState == 2) {
						Toast.makeText(this.activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
						if (!this.activity.loading) {
							this.activity.pageSize--;
						}
						this.activity.loading = false;
						this.activity.pullList.onRefreshComplete();
						this.activity.setThread_flag(false);
					} else if (msgState == 0) {
						// firstPage takes hasMorePage3 and gates the next-page request in
						// FeelRefreshListener.
						this.activity.firstPage = this.activity.myglobal.hasMorePage3;
						this.activity.pullList.onRefreshComplete();
						
						// When loading is set, the new page replaces the list and paging restarts
						// at 1; otherwise it is appended. neighborList is cleared in both paths so
						// a later reply cannot add the same entries twice.
						if (this.activity.loading) {
							this.activity.members.clear();
							this.activity.members.addAll(this.activity.myglobal.neighborList);
							this.activity.myglobal.neighborList.clear();
							this.activity.loading = false;
							this.activity.adapter.notifyDataSetChanged();
							this.activity.pageSize = 1;
						} else {
							this.activity.members.addAll(this.activity.myglobal.neighborList);
							this.activity.myglobal.neighborList.clear();
							this.activity.adapter.notifyDataSetChanged();
						}
						this.activity.setThread_flag(false);
					}
					break;
				default:
					break;
			}
		}
	}
}
