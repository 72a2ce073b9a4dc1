/*
 * On a tapped friend-list message, stores the receiver's member id in shared app state and sends a
 * request to the friend screen's message handler while showing a wait dialog. It sends request 49
 * when the message type is "1" and request 80 otherwise.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.pengyoumainFragActivity;

import org.selrivo.items.ChatMessage;

class MemberClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	MemberClickListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		// The branches differ only in the request code, and the type is compared as a string.
		if (item.getMsgType().equals("1")) {
			adapter.app.requestId = adapter.app.requestId = item.getRecverMemberIdx();
			new ApiRequest().request(adapter.context, 49,
					null, ((pengyoumainFragActivity) adapter.context).messageHandler);
			((pengyoumainFragActivity) adapter.context).progressDialog = ProgressDialog
					.show(adapter.context, "", "请稍等!", true);
		} else {
			adapter.app.requestId = item.getRecverMemberIdx();
			new ApiRequest().request(adapter.context, 80,
					null, ((pengyoumainFragActivity) adapter.context).messageHandler);
			((pengyoumainFragActivity) adapter.context).progressDialog = ProgressDialog
					.show(adapter.context, "", "请稍等!", true);
		}
	}

}
