/*
 * Starts recording when prepareRecorder succeeds; otherwise it releases the recorder, so a failed
 * prepare leaves nothing held.
 */
package com.star.carcard;

class VideoCaptureToggleRunnable implements Runnable{
	final videoCaptureActivity activity;
	
	VideoCaptureToggleRunnable(videoCaptureActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		if (activity.prepareRecorder()) activity.startRecording();
		else activity.releaseRecorder();
	}
}
