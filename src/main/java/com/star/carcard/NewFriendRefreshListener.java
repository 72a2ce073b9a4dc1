/*
 * Handles a pull-to-refresh on the new-friend list. If a request is already running, it only hands
 * the list to AppUtils.refreshListDelayed. Otherwise it marks the activity busy, empties and
 * redraws the shared request list, and asks for the list again with command 85, whose reply
 * NewFriendHandler handles.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class NewFriendRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final newFriendActivity activity;

    NewFriendRefreshListener(newFriendActivity owner) {
        activity = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (activity.getThread_flag()) {
        	AppUtils.refreshListDelayed(activity.pullToRefreshList);
        } else {
            activity.setThread_flag(true);
            activity.requesting = true;
            activity.myglobal.newFriendRequestList.clear();
            activity.adapter.notifyDataSetChanged();
            new ApiRequest().request(activity, 85, null, activity.handler);
        }
    }
}
