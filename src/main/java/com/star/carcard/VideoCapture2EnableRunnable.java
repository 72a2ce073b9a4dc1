/*
 * When this task runs, it turns the record button of the second capture activity back on.
 */
package com.star.carcard;

class VideoCapture2EnableRunnable implements Runnable{
	final videoCaptureActivity2 activity;
	
	VideoCapture2EnableRunnable(videoCaptureActivity2 activity){
		this.activity=activity;
	}

	@Override
	public void run() {
		activity.btnRecord.setEnabled(true);
	}
}
