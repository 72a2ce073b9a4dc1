/*
 * Stops the view's third ancestor from intercepting touches during a gesture and releases it on
 * ACTION_UP; returning false leaves the event to the view itself.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class ShangchengTouchListener implements View.OnTouchListener {
	final TabShangchengActivity activity;
	ShangchengTouchListener(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
      int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(false);
                break;
            // ACTION_CANCEL also lands here, so interception stays blocked until the next
            // ACTION_UP.
            default:
                v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

}
