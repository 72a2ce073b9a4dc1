/*
 * Touch listener for the intro screen: each touch event is passed to the inherited
 * gestureDetector, whose result is returned, and a right swipe finishes the intro activity.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class IntroTouchView extends SwipeGestureListener {
    final introActivity activity;
    
    IntroTouchView(introActivity myActivity, Context context) {
        super(context); 
        activity = myActivity;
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
