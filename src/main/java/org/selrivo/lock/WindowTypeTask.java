/*
 * Posted by ScreenLockActivity.onAttachedToWindow below API 14, it switches the window type to
 * TYPE_KEYGUARD_DIALOG after a 300 ms delay.
 */
package org.selrivo.lock;

import android.view.WindowManager;

class WindowTypeTask implements Runnable {
	
	final ScreenLockActivity activity;
	
	WindowTypeTask(ScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD_DIALOG);		
	}};
