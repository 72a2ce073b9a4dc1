/*
 * Endless paging for the group-creation list: when fewer than three rows remain below the visible
 * ones and more pages exist, the next page is requested, and thread_flag keeps it to one request
 * at a time. With 20 items, first 10 and 8 visible, 10+8+3=21 > 20 triggers a load.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class GroupListScrollListener implements AbsListView.OnScrollListener {

	final createGroupActivity activity;

	GroupListScrollListener(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// request the next page when the list is close to its end
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount + 3 > totalItemCount) {
			if (activity.myglobal.hasMorePage3 && !activity.getThread_flag()) {
				activity.setThread_flag(true);

				activity.pageIndex++;

				// The page is passed through shared myglobal fields, since the request is sent
				// with null params.
				activity.myglobal.requestId = "0";
				activity.myglobal.requestId2 = Integer.toString(activity.pageIndex);
				ApiRequest request = new ApiRequest();
				request.request(activity.mContext, 66, null, activity.handler);
			}
		}
	}
}
