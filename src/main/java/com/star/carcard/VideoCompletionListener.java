/*
 * When playback of the capture activity's clip finishes, the play button is shown again so the
 * clip can be replayed.
 */
package com.star.carcard;

import android.media.MediaPlayer;
import android.view.View;

class VideoCompletionListener implements MediaPlayer.OnCompletionListener{
	final videoCaptureActivity activity;
	
	VideoCompletionListener(videoCaptureActivity activity){
		this.activity=activity;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
   		activity.btnPlay.setVisibility(View.VISIBLE);
	}
}
