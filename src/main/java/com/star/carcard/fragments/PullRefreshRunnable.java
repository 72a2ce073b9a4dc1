/*
 * When run, tells the wrapped pull-to-refresh list that refreshing is complete, which resets its
 * loading indicator; it also holds its owning TradeListFragment2.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class PullRefreshRunnable implements Runnable {
    final TradeListFragment2 owner;
    private final PullToRefreshListView listView;

    PullRefreshRunnable(TradeListFragment2 owner, PullToRefreshListView listView) {
        this.owner = owner;
        this.listView = listView;
    }

    @Override
    public void run() {
        listView.onRefreshComplete();
    }
}
