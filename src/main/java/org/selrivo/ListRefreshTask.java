package org.selrivo;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

// Runnable that calls onRefreshComplete() on the given pull-to-refresh list
class ListRefreshTask implements Runnable {
    private final PullToRefreshListView listView;

    ListRefreshTask(PullToRefreshListView view) {
        this.listView = view;
    }

    /**
     * Wraps onRefreshComplete() as a Runnable so it can be posted to run later.
     */
    public void run() {
        listView.onRefreshComplete();
    }
}
