/*
 * Turns touches on a search-list view into swipe gestures: onTouch passes each event to the
 * inherited gestureDetector, and a rightward swipe closes the owning activity.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class SearchListBackTouchListener extends SwipeGestureListener {
    final SearchListActivity activity;

    SearchListBackTouchListener(SearchListActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }
    
	@Override
	public void onSwipeRight() {
		activity.finish();
    }
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The return value reports whether the detector consumed the event.
		return gestureDetector.onTouchEvent(event);
	}
}
