/*
 * Touch listener for the review talk screen: when callType is "6" it hides bottomPan on any touch,
 * then hands the event to the inherited gestureDetector and returns whether that consumed it;
 * right swipes do nothing.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class ReviewTalkTouchListener extends SwipeGestureListener { 
    final ReviewTalkActivity activity;   

    ReviewTalkTouchListener(ReviewTalkActivity activity, Context context) { 
		super(context); 
		this.activity = activity;
    } 
 
    @Override
    public void onSwipeRight() {
    } 
 
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	if(activity.callType.equals("6")){
    		activity.bottomPan.setVisibility(View.GONE);
    	}
		return gestureDetector.onTouchEvent(event); 
    } 

}
