/*
 * Finishes the given AddFriendTXLActivity when the inherited swipe detection reports a right
 * swipe.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

// Closes the contact-adding screen when the swipe gesture fires.
class ActivityTouchFinisher extends SwipeGestureListener {
	final AddFriendTXLActivity activity;

	ActivityTouchFinisher(AddFriendTXLActivity activity, Context context) {
		super(context);
		this.activity = activity;
	}

	@Override
	public void onSwipeRight() {
		this.activity.finish();
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionEvent) {
		// Every touch goes to the inherited detector, and its result tells the view whether the
		// event was consumed.
		return this.gestureDetector.onTouchEvent(motionEvent);
	}
}
