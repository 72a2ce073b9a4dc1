/*
 * A touch listener that registers the given scroll-change listener on the tree observer of the
 * fragment's chartScroll view. It returns false, so normal touch handling continues.
 */
package com.star.carcard.fragments;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

class ScrollListenerAttacher implements View.OnTouchListener {
    final KLineFragment fragment;
    private final ViewTreeObserver.OnScrollChangedListener scrollListener;

    ScrollListenerAttacher(final KLineFragment fragment, final ViewTreeObserver.OnScrollChangedListener scrollListener) {
        this.fragment = fragment;
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // This runs for every touch event, not only the first one.
        fragment.chartScroll.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        return false;
    }
}
