/*
 * Touch listener for the recipient list that feeds every touch event to the inherited
 * gestureDetector; a right swipe closes the activity.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

class RecipientListGestureListener extends org.selrivo.SwipeGestureListener {

	final RecipientListActivity activity;

	RecipientListGestureListener(RecipientListActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		activity.finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns the detector's result, so touches the detector does not consume go on to the
		// view.
		return gestureDetector.onTouchEvent(event);
	}
}
