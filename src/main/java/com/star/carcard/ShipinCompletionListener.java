/*
 * On playback completion, clears the activity's isPlaying flag if it is set. Unlike
 * Shipin1CompletionListener, it leaves the activity open.
 */
package com.star.carcard;

import android.media.MediaPlayer;

class ShipinCompletionListener implements MediaPlayer.OnCompletionListener {
	final shipinActivity activity;

	ShipinCompletionListener(shipinActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.isPlaying){
			activity.isPlaying = false;
		}	
	}
}
