/*
 * On a long press of a visible chat message, posts state message 63 with the row index to the
 * chatting screen's result handler.
 */
package org.selrivo;

import android.view.View;

import com.star.carcard.chattingActivity;

import org.selrivo.items.ChatMessage;

class MessageLongClickListener implements View.OnLongClickListener {
	final ChatListAdapter adapter;

	MessageLongClickListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (!item.isHidden()) {
			AppUtils.sendStateMessage(63, postion, "",
					((chattingActivity) adapter.context).resultHandler);
		}
		// Returning false marks the long press as not consumed.
		return false;
	}
}
