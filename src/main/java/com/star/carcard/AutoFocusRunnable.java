package com.star.carcard;

class AutoFocusRunnable implements Runnable {
	final CaptureActivity activity;
	
	AutoFocusRunnable(CaptureActivity activity) {
		this.activity = activity;
	}
	@Override
    public void run() { // this runnable is used for auto focus before recognition
        // Skips focusing once preview has stopped, e.g. after a code is found.
        if (activity.previewActive) {
        	activity.camera.autoFocus(activity.autoFocusCallback);
        }
    }
}
