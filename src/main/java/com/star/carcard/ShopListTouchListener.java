/*
 * Touch listener on storMainActivity's shop list. Any touch resets sortType to "0" and hides the
 * sort sub bar, then passes the event to the swipe gesture detector, whose result decides whether
 * the touch is consumed.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class ShopListTouchListener extends SwipeGestureListener {
	
	final storMainActivity activity;
    
	ShopListTouchListener( storMainActivity activity,Context mContext)
    {
        super(mContext);
        
        this.activity = activity;
    }
    
    @Override
    public void onSwipeLeft() {
    }
                
    @Override
    public boolean onTouch(View view, MotionEvent event) {
    	activity.sortType = "0";
		activity.subTopLayout.setVisibility(View.GONE);
		activity.subTopVisible = false;    	
        return gestureDetector.onTouchEvent(event);
	}
}
