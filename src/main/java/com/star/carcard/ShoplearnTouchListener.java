/*
 * Touch listener that hides the detail screen's chattingBottomPanel on any touch. It returns false
 * so the touched view still receives the event.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class ShoplearnTouchListener implements View.OnTouchListener {

    ShoplearnTouchListener(final shoplearnDetail shoplearndetail) {
        this.detail = shoplearndetail;
    }

    @Override
    public boolean onTouch(final View view, final MotionEvent motionEvent) {
        this.detail.chattingBottomPanel.setVisibility(View.GONE);
        return false;
    }

    final shoplearnDetail detail;
}
