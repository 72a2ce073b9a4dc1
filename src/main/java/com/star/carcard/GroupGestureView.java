/*
 * Touch listener for the group screen that passes every touch event to the inherited gesture
 * detector and closes the screen on a right swipe.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class GroupGestureView extends SwipeGestureListener {
	final editGroupActivity activity;
	
	GroupGestureView(editGroupActivity editGroupActivity, Context paramContext) {
		super(paramContext);
		this.activity = editGroupActivity;
	}
	
	@Override
	public void onSwipeRight() {
		this.activity.finish();
	}
	
	@Override
	public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {
		return this.gestureDetector.onTouchEvent(paramMotionEvent);
	}
}
