/*
 * Swipe listener that forwards every touch on its view to the inherited gestureDetector and
 * finishes the password activity when a right swipe is reported.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import org.selrivo.SwipeGestureListener;

class PasswordExitDialog extends SwipeGestureListener {
	private final PasswordActivity activity;
	
	PasswordExitDialog(PasswordActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}


	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}
	

	@Override
	public void onSwipeRight() {
		activity.finish();
	}

}
