/*
 * Touch listener that hands each touch on its view to the inherited gesture detector and finishes
 * the bound activity when that detector reports a right swipe.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class ActivityGestureListener extends SwipeGestureListener {
	final BindingActivity activity;

	ActivityGestureListener(BindingActivity ct, Context context) {
		super(context);
		activity = ct;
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
