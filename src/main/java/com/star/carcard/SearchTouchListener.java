/*
 * Touch handler that, on every touch event, resets the sort type to "0" and collapses the sub-top
 * panel before passing the event to the inherited gesture detector; right swipes do nothing.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class SearchTouchListener extends SwipeGestureListener
{
	final learnMainActivity activity;
	
	SearchTouchListener(learnMainActivity activity, Context ctx)
	{
		super(ctx);
		this.activity = activity;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		activity.sortType = "0";
		activity.subTopLayout.setVisibility(View.GONE);
		activity.subTopExpanded = false;
		
		return gestureDetector.onTouchEvent(event);
	}
	
	@Override
	public void onSwipeRight()
	{
	}
}
