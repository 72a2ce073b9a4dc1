/*
 * Pull-to-refresh for dingdanBackPayActivity's order list. Pulling down reloads through
 * loadOrders; pulling up asks for the next page of status "6" orders as request 253, which
 * OrderPayHandler appends or rolls back.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class OrderPullRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final dingdanBackPayActivity activity;

	OrderPullRefreshListener(dingdanBackPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		// load latest data
		activity.loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// load more data

		if (activity.hasMore && !activity.getThread_flag()) {
			activity.setThread_flag(true);

			// pageNumber rises before sending, e.g. 2 to 3; on failure OrderPayHandler lowers it
			// again.
			activity.pageNumber++;

			ApiRequest request = new ApiRequest();
			RequestParams params = new RequestParams();
			request.showLoading = false;
			params.put("orderStatus", "6");
			params.put("pageNumber", Integer.toString(activity.pageNumber));
			request.request(activity.mContext, 253, params, activity.responseHandler);
		} else {
			// With no more pages or a request in flight, nothing is sent and the list goes to
			// AppUtils.refreshListDelayed.
			AppUtils.refreshListDelayed(activity.pullToRefreshList);
		}
	}
}
