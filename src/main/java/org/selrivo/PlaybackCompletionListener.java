/*
 * When audio finishes, unflags the message that was playing, resets playingIndex to -1 and
 * refreshes the list so the row redraws as stopped.
 */
package org.selrivo;

import android.media.MediaPlayer;

import org.selrivo.items.ChatMessage;

//消息列表中，一条音频消息播放完了，那么重新加载
class PlaybackCompletionListener implements MediaPlayer.OnCompletionListener {

	final ChatListAdapter adapter;

	PlaybackCompletionListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		// An index of -1 means no row is tracked, so a completion then changes nothing.
		if (adapter.playingIndex >= 0) {
			ChatMessage item = (ChatMessage) adapter.items
					.get(adapter.playingIndex);
			item.setFlagged(false);
			adapter.playingIndex = -1;
			adapter.notifyDataSetChanged();
		}
	}
}
