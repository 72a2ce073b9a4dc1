package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.b.a.a.h;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class OrderPullRefreshListener implements PullToRefreshBase.f {

	final dingdanBackPayActivity activity;

	OrderPullRefreshListener(dingdanBackPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(PullToRefreshBase refreshView) {
		// load latest data
		activity.loadOrders();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		// load more data

		if (activity.hasMore && !activity.getThread_flag()) {
			// Set before sending. OrderPayHandler clears it on every 253 reply.
			activity.setThread_flag(true);

			// Rises only when a request is actually sent, so it stays in step with the pages
			// received. For example, page 1 becomes "2".
			activity.pageNumber++;

			ApiRequest request = new ApiRequest();
			h params = new h();
			request.showLoading = false;
			params.a("orderStatus", "6");
			params.a("pageNumber", Integer.toString(activity.pageNumber));
			request.send(activity.mContext, 253, params, activity.responseHandler);
		} else {
			AppUtils.refreshListDelayed(activity.pullToRefreshList);
		}
	}
}
