/*
 * When this task runs, it turns the capture activity's record button back on.
 */
package com.star.carcard;

class VideoCaptureEnableRunnable implements Runnable{
	final videoCaptureActivity activity;
	
	VideoCaptureEnableRunnable(videoCaptureActivity activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.btnRecord.setEnabled(true);
	}
}
