/*
 * Handles pulls on the trade log list. A pull-down calls the activity's initImageOptions when no
 * request is running. A pull-up only proceeds while hasBroker is set and nothing is running. It
 * then marks the activity busy, advances pageNumber, and requests that page with command 237 for
 * the current tradeType; TradeLogHandler handles the reply.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class TradeLogRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final myTradeLogActivity activity;

    TradeLogRefreshListener(myTradeLogActivity owner) {
        activity = owner;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (activity.getThreadFlag()) {
        	AppUtils.refreshListDelayed(activity.refreshList);
        } else {
            activity.initImageOptions();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (activity.hasBroker && !activity.getThreadFlag()) {
            activity.setThreadFlag(true);
            activity.pageNumber++;
            ApiRequest apiRequest = new ApiRequest();
            // The page number and trade type travel as strings in the ApiRequest's longitude and
            // latitude fields; for example, page 2 of tradeType 1 sends "2" and "1".
            apiRequest.longitude = Integer.toString(activity.pageNumber);
            apiRequest.latitude = "" + activity.tradeType;
            apiRequest.request(activity.activityContext, 237, null, activity.handler);
        } else {
        	AppUtils.refreshListDelayed(activity.refreshList);
        }
    }
}
