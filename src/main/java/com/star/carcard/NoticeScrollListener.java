/*
 * Loads the next page of notices with command 120 as the user scrolls near the end of the list.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class NoticeScrollListener implements AbsListView.OnScrollListener {
    final noticeActivity activity;

    NoticeScrollListener(noticeActivity owner) {
        activity = owner;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, 
                         int visibleItemCount, int totalItemCount) {
        // Fires when fewer than three rows remain below the visible ones; for example, first 10 +
        // visible 8 + 3 = 21 > 20 total. An empty list, no further page, or a running request
        // blocks it. NoticeHandler undoes the pageIndex increment if the load fails.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount + 3 > totalItemCount && activity.myglobal.hasMorePage && !activity.getThread_flag()) {
            activity.setThread_flag(true);
            activity.pageIndex++;
            activity.myglobal.requestId = Integer.toString(activity.pageIndex);
            new ApiRequest().request(activity, 120, null, activity.messageHandler);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
