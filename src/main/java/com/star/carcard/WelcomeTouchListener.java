/*
 * Records the x coordinate of each touch-down, cut to an int, in the activity's retryCount.
 * Returning false leaves the event unconsumed, so the view still handles it.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class WelcomeTouchListener implements android.view.View.OnTouchListener {

	final welcome_activity activity;

	WelcomeTouchListener(welcome_activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {

		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
			// 记录按下时的横坐标
			activity.retryCount = (int) motionEvent.getX();

		} else {
			motionEvent.getAction();
		}
		return false;
	}
}
