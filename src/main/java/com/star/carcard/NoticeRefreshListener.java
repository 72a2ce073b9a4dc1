/*
 * Handles pull-to-refresh on the notice list. When no request is running, it asks for page "1"
 * with command 120 and sets refreshing, so NoticeHandler replaces the list and resets pageIndex on
 * success. Otherwise it hands the list to AppUtils.refreshListDelayed.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class NoticeRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final noticeActivity activity;

    NoticeRefreshListener(noticeActivity owner) {
        activity = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (activity.getThread_flag()) {
        	AppUtils.refreshListDelayed(activity.pullList);
        } else {
            activity.setThread_flag(true);
            activity.myglobal.requestId = "1";
            activity.refreshing = true;
            new ApiRequest().request(activity, 120, null, activity.messageHandler);
        }
    }
}
