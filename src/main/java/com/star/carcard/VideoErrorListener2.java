/*
 * Shows the activity's play button again when its MediaPlayer reports an error, so the user can
 * try playback again.
 */
package com.star.carcard;

import android.view.View;
import android.media.MediaPlayer;

//播放出错时显示控件
class VideoErrorListener2 implements android.media.MediaPlayer.OnErrorListener {

    final videoCaptureActivity2 activity;
    
   VideoErrorListener2 (videoCaptureActivity2 activit) {
      super();
      this.activity = activit;
   }
   
   @Override
   public boolean onError(MediaPlayer player, int what, int extra) {
      this.activity.btnPlay.setVisibility(View.VISIBLE);
      // Returning true tells MediaPlayer the error was handled, so it does not go on to call the
      // completion listener as well.
      return true;
   }
}
