/*
 * Loads further pages of the record list as the user scrolls. It shares the page counter, the
 * in-flight flag and the date strings with the date listener. The handler steps the page back when
 * a load fails.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;
import com.loopj.android.http.RequestParams;

class DongjiejiluScrollListener implements AbsListView.OnScrollListener {
	final dongjiejiluActivity activity;

	DongjiejiluScrollListener(dongjiejiluActivity a) {
		activity = a;
	}

	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView absListView, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// An empty list returns at once. Otherwise a load needs three rows of slack: 20 rows with
		// 10 first and 8 visible gives 21 > 20 and loads, while 9 first gives 20 and waits.
		if (totalItemCount <= 0)
			return;
		// load the next page when nearing the end of the list
		if (firstVisibleItem + visibleItemCount + 3 > totalItemCount
				&& activity.myglobal.hasMorePage && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			// The page is stepped before the request, so requestId2 names the page being asked
			// for.
			activity.page = 1 + activity.page;
			activity.myglobal.requestId = "" + activity.lockMode;
			activity.myglobal.requestId2 = Integer.toString(activity.page);
			ApiRequest request = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("startDate", activity.startDate);
			params.put("endDate", activity.endDate);
			request.request(activity, 159, params, activity.handler);
		}
	}
}
