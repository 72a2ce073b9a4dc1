/*
 * Loads the next page of withdrawLogActivity's list while the user scrolls, as a type 42 request
 * whose reply WithdrawLogHandler appends to the list.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class WithdrawLogScrollListener implements AbsListView.OnScrollListener {
    final withdrawLogActivity activity;

    WithdrawLogScrollListener(withdrawLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Triggers when fewer than 3 rows remain past the visible ones. For example, first 10 +
        // visible 8 + 3 = 21 > 20 total starts a load. hasMore stops this after the last page.
        if (firstVisibleItem + visibleItemCount + 3 > totalItemCount && activity.hasMore) {
            if (!activity.getThreadFlag()) {
                activity.setThreadFlag(true);
                // page is advanced before sending; WithdrawLogHandler steps it back if this load
                // fails.
                activity.page++;
                activity.appGlobal.requestId = Integer.toString(activity.page);
                ApiRequest apiRequest = new ApiRequest();
                apiRequest.request(activity.activityContext, 42, null, activity.handler);
            }
        }
    }
}
