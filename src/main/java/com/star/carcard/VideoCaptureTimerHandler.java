/*
 * Runs the capture activity's one-second tick. While isRunning is true, each message 1000 updates
 * the timer during recording, stops recording once recordSecond passes the limit, and re-posts
 * itself through uiHandler.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;

class VideoCaptureTimerHandler extends Handler {
	final videoCaptureActivity activity;
	
	VideoCaptureTimerHandler(videoCaptureActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
		case 1000:
			if (activity.isRunning)
			{
				if (activity.isRecording) {
					activity.updateTimer();
					
					if (activity.recordSecond>300) { //超过300时停止录制。
						// Stopping also resets the recording view, and the preview is released
						// only if a camera is still open.
						activity.stopRecording();
						activity.setRecordingView(false);
						if (activity.camera!=null) activity.releasePreview();
					}
				}
				
				Message m=Message.obtain();
				m.what=1000;
				activity.uiHandler.sendMessageDelayed(m, 1000);
			}
			break;
		} //end switch
	}
}
