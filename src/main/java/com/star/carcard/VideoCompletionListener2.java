/*
 * Makes a video's play button visible again once the activity's MediaPlayer reaches the end of its
 * media, so the user can replay it.
 */
package com.star.carcard;

import android.view.View;
import android.media.MediaPlayer;

//视频播放完后显示控件
class VideoCompletionListener2 implements android.media.MediaPlayer.OnCompletionListener {

    final videoCaptureActivity2 activity;
   VideoCompletionListener2 (videoCaptureActivity2 activit) {
      super();
      this.activity = activit;
   }
   
   @Override
   public void onCompletion(MediaPlayer player) {
	   // btnPlay is read from the activity at callback time, so it must already be set before
	   // playback can finish.
	   this.activity.btnPlay.setVisibility(View.VISIBLE);	  
   }
}
