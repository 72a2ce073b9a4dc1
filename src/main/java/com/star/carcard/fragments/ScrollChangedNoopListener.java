/*
 * A scroll-change listener whose callback is empty; the fragment it stores is never read here.
 */
package com.star.carcard.fragments;

import android.view.ViewTreeObserver;

class ScrollChangedNoopListener implements ViewTreeObserver.OnScrollChangedListener {
    final KLineFragment fragment;

    ScrollChangedNoopListener(final KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrollChanged() {}
}
