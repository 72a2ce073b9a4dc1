/*
 * When autofocus finishes, whether it succeeded or not, posts the activity's scanRunnable to
 * workHandler with a one-second delay.
 */
package com.star.carcard;

import android.hardware.Camera;

class ScanAutoFocusCallback implements Camera.AutoFocusCallback {	
	final CaptureActivity activity;
	
	ScanAutoFocusCallback(CaptureActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAutoFocus(boolean success, Camera camera) {
		activity.workHandler.postDelayed(activity.scanRunnable, 1000);
	}

}
