/*
 * On a playback error the play button is shown again. Returning true marks the error as handled,
 * so MediaPlayer does not go on to call its completion listener.
 */
package com.star.carcard;

import android.media.MediaPlayer;
import android.view.View;

class VideoErrorListener implements MediaPlayer.OnErrorListener{
	final videoCaptureActivity activity;
	
	VideoErrorListener(videoCaptureActivity activity){
		this.activity=activity;
	}

	@Override
	public boolean onError(MediaPlayer player, int arg1, int arg2) {
   		activity.btnPlay.setVisibility(View.VISIBLE);
   		return true;
	}
}
