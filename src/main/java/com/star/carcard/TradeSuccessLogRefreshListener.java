/*
 * Handles pulls on the successful-trade list. A pull-down calls initImageOptions when no request
 * is running; otherwise it hands the list to AppUtils.refreshListDelayed. A pull-up only proceeds
 * while hasBroker is set and nothing is running. It then marks the activity busy, advances
 * pageNumber, and requests that page with command 239 for TradeSuccessLogHandler to handle.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class TradeSuccessLogRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final myTradeSuccessLogActivity activity;

    TradeSuccessLogRefreshListener(myTradeSuccessLogActivity owner) {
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
            // The page number and trade type travel as strings in the longitude and latitude
            // fields; for example, page 3 of tradeType 2 sends "3" and "2".
            apiRequest.longitude = Integer.toString(activity.pageNumber);
            apiRequest.latitude = "" + activity.tradeType;
            apiRequest.request(activity.activityContext, 239, null, activity.handler);
        } else {
        	AppUtils.refreshListDelayed(activity.refreshList);
        }
    }
}
