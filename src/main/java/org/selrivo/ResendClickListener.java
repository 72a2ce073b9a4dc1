/*
 * Takes the tapped view's tag as the request id in shared app state and sends request 80 to the
 * chatting screen's result handler, showing a wait dialog.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.chattingActivity;

class ResendClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	ResendClickListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// Here the tag holds the id itself and is not parsed as a row index.
		String postion = (String) v.getTag();
		adapter.app.requestId = postion;

		new ApiRequest().request(adapter.context, 80, null,
				((chattingActivity) adapter.context).resultHandler);
		((chattingActivity) adapter.context).prog = ProgressDialog
				.show(adapter.context, "", "请稍等!", true);
	}
}
