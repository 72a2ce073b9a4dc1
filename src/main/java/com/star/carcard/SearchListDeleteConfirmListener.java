/*
 * Handles the confirm button of the message-delete dialog: it copies the chosen message's receiver
 * member index and message type into the global requestId fields, then sends request 60 with the
 * activity's handler as the reply target.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.ApiRequest;
import org.selrivo.items.ChatMessage;

class SearchListDeleteConfirmListener implements DialogInterface.OnClickListener {
    final SearchListLongClickListener parent;

    SearchListDeleteConfirmListener(SearchListLongClickListener parent) {
      this.parent = parent;
    }
        
	public void onClick(DialogInterface dialog, int which) {
		// selectedIndex was set by the long-click listener only after checking it against the
		// bounds of messageList.
		parent.activity.myglobal.requestId = ((ChatMessage) parent.activity.messageList.get(parent.activity.selectedIndex)).getRecverMemberIdx();
		parent.activity.myglobal.requestId2 = ((ChatMessage) parent.activity.messageList.get(parent.activity.selectedIndex)).getMsgType();
		new ApiRequest().request(parent.activity.mContext, 60, null, parent.activity.handler);
	}
}
