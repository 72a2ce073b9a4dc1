/*
 * On any touch, asks the touched view's great-grandparent not to intercept touch events, so that
 * ancestor cannot take the gesture over. Returning false leaves the event to the view's own
 * handling.
 */
package com.star.carcard.fragments;

import android.view.MotionEvent;
import android.view.View;

class KLineTouchListener implements View.OnTouchListener {
    final KLineFragment fragment;

    KLineTouchListener(final KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The three getParent calls depend on the exact nesting depth of the layout; a different
        // depth would target another ancestor.
        v.getParent().getParent().getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
