/*
 * Calls onRefreshComplete on the given pull-to-refresh list when run, which ends its refresh
 * state; the fragment reference it also keeps is not used by run.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

class RefreshRunnable implements Runnable
{
    final TradeListFragment3 owner;
    private final PullToRefreshListView listView;

    RefreshRunnable(TradeListFragment3 tradeListFragment3, PullToRefreshListView p)
    {
        owner = tradeListFragment3;
        listView = p;
    }

    @Override
    public void run()
    {
        listView.onRefreshComplete();
    }
}
