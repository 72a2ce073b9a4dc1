/*
 * Starts recording when prepareRecorder succeeds; otherwise it releases the recorder, so a failed
 * prepare holds nothing.
 */
package com.star.carcard;

class VideoCapture2ToggleRunnable implements Runnable{
	final videoCaptureActivity2 activity;
	
	VideoCapture2ToggleRunnable(videoCaptureActivity2 activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		if (activity.prepareRecorder()) activity.startRecording();
		else activity.releaseRecorder();
	}
}
