/*
 * Opens a visible chat message's video in shipinActivity, giving the message content as url and
 * call type 4.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.shipinActivity;

import org.selrivo.items.ChatMessage;

class VideoOpenListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	VideoOpenListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		// Taps on hidden messages are ignored.
		if (!item.isHidden()) {
			Intent intent = new Intent(adapter.context, shipinActivity.class);
			intent.putExtra("call_type", 4);
			intent.putExtra("url", item.getMsgContent());
			adapter.context.startActivity(intent);
		}
	}
}
