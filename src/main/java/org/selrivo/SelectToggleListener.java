/*
 * Plays or stops audio for a visible chat message. Tapping the flagged row stops it, and tapping
 * another row unflags the old one and starts this message's content.
 */
package org.selrivo;

import android.view.View;

import org.selrivo.items.ChatMessage;

class SelectToggleListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	SelectToggleListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (!item.isHidden()) {
			if (item.isFlagged()) {
				item.setFlagged(false);
				adapter.releasePlayer();
			} else {
				// A negative playingIndex means no earlier row needs unflagging.
				if (adapter.playingIndex >= 0) {
					ChatMessage item1 = (ChatMessage) adapter.items
							.get(adapter.playingIndex);
					item1.setFlagged(false);
				}
				// The index is kept so a later tap or the completion callback can unflag this row.
				adapter.playingIndex = postion;
				item.setFlagged(true);
				adapter.releasePlayer();
				adapter.playAudio(item.getMsgContent());
			}
			adapter.notifyDataSetChanged();
		}
	}

}
