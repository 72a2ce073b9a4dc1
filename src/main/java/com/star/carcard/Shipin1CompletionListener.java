/*
 * When playback ends while isPlaying is set, clears the flag and closes the activity. A completion
 * while the flag is clear is ignored.
 */
package com.star.carcard;

import android.media.MediaPlayer;

class Shipin1CompletionListener implements MediaPlayer.OnCompletionListener {
	final shipinActivity1 activity;

	Shipin1CompletionListener(shipinActivity1 activity) {
		this.activity = activity;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		if (activity.isPlaying){
			activity.isPlaying = false;
			
			activity.finish();
		}	
	}
}
