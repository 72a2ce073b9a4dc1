/*
 * Swipe handling for createGroupActivity: a right swipe closes the activity, and every touch is
 * fed to the gesture detector that SwipeGestureListener provides.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class CreateGroupGestureListener extends SwipeGestureListener {

	final createGroupActivity activity;

	CreateGroupGestureListener(createGroupActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		activity.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
}
