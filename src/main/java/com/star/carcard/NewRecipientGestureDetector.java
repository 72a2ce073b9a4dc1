/*
 * Touch listener for NewRecipientActivity that passes every touch event to the inherited gesture
 * detector and closes the activity on a right swipe.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class NewRecipientGestureDetector extends SwipeGestureListener
{

    NewRecipientGestureDetector(NewRecipientActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
        activity.finish();
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        // The detector's result is returned, so the event counts as consumed only when a gesture
        // is recognized.
        return gestureDetector.onTouchEvent(motionevent);
    }

    final NewRecipientActivity activity;

}
