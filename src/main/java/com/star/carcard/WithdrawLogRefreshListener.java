/*
 * Handles pull-to-refresh for withdrawLogActivity. If a request is in flight, it only ends the
 * pull through AppUtils.refreshListDelayed. Otherwise it marks the activity busy, sets loading so
 * WithdrawLogHandler replaces the items rather than appending to them, and sends a type 42 request
 * for page "1" with forceRefresh.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class WithdrawLogRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final withdrawLogActivity activity;

    WithdrawLogRefreshListener(withdrawLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (activity.getThreadFlag()) {
            AppUtils.refreshListDelayed(activity.refreshList);
        } else {
            activity.setThreadFlag(true);
            // Reset so that scroll paging can resume after a refresh; the type 42 reply later sets
            // it from hasMorePage.
            activity.hasMore = true;
            activity.appGlobal.requestId = "1";
            activity.loading = true;
            ApiRequest apiRequest = new ApiRequest();
            apiRequest.forceRefresh = true;
            apiRequest.request(activity.activityContext, 42, null, activity.handler);
        }
    }
}
