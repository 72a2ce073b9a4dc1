/*
 * When a hidden chat message is tapped, shuts down the chatting screen's HTTP client connection
 * manager and clears the client, setting that screen's flag first.
 */
package org.selrivo;

import android.view.View;

import com.star.carcard.chattingActivity;

import org.selrivo.items.ChatMessage;

class ConnectionCloseListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	ConnectionCloseListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (item.isHidden()) {
			// Once the client is null, further taps do nothing.
			if (((chattingActivity) adapter.context).httpClient != null) {
				((chattingActivity) adapter.context).unusedFlag = true;
				((chattingActivity) adapter.context).httpClient
						.getConnectionManager().shutdown();
				((chattingActivity) adapter.context).httpClient = null;
			}
		}
	}
}
