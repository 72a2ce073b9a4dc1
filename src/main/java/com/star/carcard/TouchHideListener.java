/*
 * Touch listener for partMainActivity: on each touch event it receives, it resets the sort type to
 * "0" and hides the filter panel, then passes the event to the inherited gesture detector, whose
 * result it returns. Right swipes do nothing.
 */
package com.star.carcard;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.selrivo.SwipeGestureListener;

class TouchHideListener extends SwipeGestureListener {
    final partMainActivity activity;

    TouchHideListener(partMainActivity activity, Context context){
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSwipeRight() {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {

        activity.sortType = "0";
        activity.filterPanel.setVisibility(View.GONE);
        activity.filterVisible = false;

        return gestureDetector.onTouchEvent(event);
    }
}
