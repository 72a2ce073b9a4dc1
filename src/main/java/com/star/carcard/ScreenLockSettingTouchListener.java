/*
 * Lets a right swipe close a screenLockSettingActivity. Every touch goes to the gesture detector
 * inherited from SwipeGestureListener.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class ScreenLockSettingTouchListener extends SwipeGestureListener {
	
	final screenLockSettingActivity activity;
	
	ScreenLockSettingTouchListener(screenLockSettingActivity actv, Context cont){
		super(cont);
		activity = actv;
	}
	
	@Override
	public void onSwipeRight() {
		
		activity.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so the event counts as consumed only when the detector
		// reports it handled it.
		return gestureDetector.onTouchEvent(event);
	}

}
