/*
 * Handles a tap on a search-list row by starting the server request that fits the activity's mode
 * and showing a wait dialog. The reply goes to the activity's handler, which dismisses the dialog
 * and opens the next screen. Taps are ignored during a pull refresh or while thread_flag marks a
 * request in flight. The flag is set before each request, so a second tap cannot start another
 * until the handler clears it.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;

class SearchListItemClickListener implements AdapterView.OnItemClickListener
{ 
	@Override
	public void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		// the list starts with a header row
		position--;
		if (!activity.refreshing && !activity.getThread_flag()) {
			// Stored before any bounds check, so a tap on the header row leaves it at -1, but
			// not while a request is in flight, whose reply reads it.
			activity.selectedIndex = position;
			if (activity.mode == SearchListActivity.MODE_MY_FRIENDS) {
				if (position >= 0 && position < activity.resultList.size()
						&& !activity.getThread_flag()) {
					activity.setThread_flag(true);
					// Friend status 33 sends request 85, which opens the new-friend screen; any
					// other status puts the member idx in requestId and sends request 80 to open
					// that friend's info.
					if (activity.resultList.get(position)
							.getFriendStatus() == 33) {
						new ApiRequest().request(activity.mContext,
								85, null, activity.handler);
					} else {
						activity.myglobal.requestId = activity.resultList
								.get(position).getMemberIdx();
						new ApiRequest().request(activity.mContext,
								80, null, activity.handler);
					}
					activity.prog = ProgressDialog.show(
							activity.mContext, "", "请稍等!", true);
				}
			} else if (activity.mode == SearchListActivity.MODE_LIKED) {
				if (position >= 0 && position < activity.resultList.size()
						&& !activity.getThread_flag()) {
					activity.setThread_flag(true);
					// In this mode every tap goes to friend info, keyed by the tapped member's
					// idx.
					activity.myglobal.requestId = activity.resultList.get(position)
							.getMemberIdx();
					new ApiRequest().request(activity.mContext,
							80, null, activity.handler);
					activity.prog = ProgressDialog.show(
							activity.mContext, "", "请稍等!", true);
				}
			} else if (activity.mode == SearchListActivity.MODE_MESSAGES) {
				if (position >= 0 && position < activity.messageList.size()
						&& !activity.getThread_flag()) {
					activity.setThread_flag(true);
					activity.myglobal.messageList.clear();
					// selectedIndex equals position here, so these reads use the tapped
					// conversation; its receiver idx and message type become the request fields
					// for request 50.
					activity.myglobal.requestId = activity.messageList.get(activity.selectedIndex).getRecverMemberIdx();
					activity.myglobal.requestId2 = "-1";
					activity.myglobal.requestId3 = activity.messageList.get(activity.selectedIndex).getMsgType();
					// Message type "1" sets pending. The handler then uses it as the isGroup extra
					// and takes the chat title from info2.
					if(activity.messageList.get(activity.selectedIndex).getMsgType().equals("1")){
						activity.pending = true;
					}
					else {
						activity.pending = false;
					}
					new ApiRequest().request(activity.mContext,
							50, null, activity.handler);
					activity.prog = ProgressDialog.show(
							activity.mContext, "", "请稍等!", true);
				}
			}
		}
	}

	final SearchListActivity activity;
	SearchListItemClickListener(SearchListActivity searchListActivity) {
		activity = searchListActivity;
	}
}
