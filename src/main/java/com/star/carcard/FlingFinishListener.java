/*
 * Gesture listener that closes InputNextActivity on a left-to-right fling and reports every fling
 * as consumed.
 */
package com.star.carcard;

import android.view.GestureDetector;
import android.view.MotionEvent;

class FlingFinishListener extends GestureDetector.SimpleOnGestureListener {

	final InputNextActivity activity ;
	
	FlingFinishListener(InputNextActivity activity) {
		super();
		this.activity = activity ;
	}

	@Override
	public boolean onFling(MotionEvent paramMotionEvent1,
			MotionEvent paramMotionEvent2, float paramFloat1,
			float paramFloat2) {
		// Only a horizontal move of more than 280 pixels to the right finishes, e.g. x going from
		// 100 to 400 gives 300; vertical distance and velocity are ignored.
		if (paramMotionEvent2.getX() - paramMotionEvent1.getX() > 280)
			activity.finish();
		return true;
	}
}
