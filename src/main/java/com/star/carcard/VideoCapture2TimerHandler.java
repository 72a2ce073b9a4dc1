/*
 * Drives a one-second tick for the second capture activity. While isRunning is true, each message
 * 1000 updates the timer during recording and re-posts itself through uiHandler. Once isRunning is
 * false the chain ends.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;

class VideoCapture2TimerHandler extends Handler{
	final videoCaptureActivity2 activity;
	
	VideoCapture2TimerHandler(videoCaptureActivity2 activity){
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
				}
				
				Message m=Message.obtain();
				m.what=1000;
				activity.uiHandler.sendMessageDelayed(m, 1000);
			}
			break;
		} //end switch
	}
}
