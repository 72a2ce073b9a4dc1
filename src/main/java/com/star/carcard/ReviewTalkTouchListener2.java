/*
 * Hides the chatting bottom panel on any touch of the watched view. It returns false so the touch
 * still reaches the view's own handling.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class ReviewTalkTouchListener2 implements View.OnTouchListener {
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.chattingBottomPanel.setVisibility(View.GONE);
        return false;
    }
    
    final ReviewTalkActivity activity;
    ReviewTalkTouchListener2(ReviewTalkActivity reviewTalkActivity) {
        activity = reviewTalkActivity;
    }
}
