/*
 * Drives dingdanFrag4's pull-to-refresh list. Pulling down reloads through fragment.loadOrders.
 * Pulling up requests the next page of orders with status "2" as request 292, which
 * DingdanFrag4Handler appends. Both directions send nothing while the fragment is busy.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class DingdanFrag4RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final dingdanFrag4 fragment;
	
	DingdanFrag4RefreshListener(dingdanFrag4 fragment)
	{
		this.fragment = fragment;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		if (fragment.isBusy()) {
			// No request is sent, so no reply will call onRefreshComplete. The list is handed to
			// AppUtils.refreshListDelayed instead.
			AppUtils.refreshListDelayed(fragment.pullListView);
			return;
		}
		fragment.loadOrders();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		if (fragment.canLoadMore && !fragment.isBusy()) {
			fragment.setBusy(true);

			// The page number is raised before the request. DingdanFrag4Handler lowers it again if
			// the request fails.
			++fragment.startPage;
			ApiRequest api = new ApiRequest();
			RequestParams params = new RequestParams();
			params.put("orderStatus", "2");
			params.put("pageNumber", Integer.toString(fragment.startPage));
			api.request(fragment.context, 292,
					params, fragment.handler);
		} else {
			AppUtils.refreshListDelayed(fragment.pullListView);
		}
	}
}
