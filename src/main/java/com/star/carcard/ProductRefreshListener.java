/*
 * Drives productActivity1's pull-to-refresh list. Pulling down calls loadBasket, and pulling up
 * requests the next page of basket items as request type 226, with the reply going to the
 * activity's responseHandler.
 */
package com.star.carcard;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class ProductRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final productActivity1 activity;

       ProductRefreshListener(productActivity1 activity){
            this.activity = activity;
       }

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		activity.loadBasket();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// With no more pages, or while a request is running, no request is sent and
		// AppUtils.refreshListDelayed is called on the list instead.
		if (!activity.hasMore) {
			AppUtils.refreshListDelayed(activity.refreshListView);
			
			return;
		}
	
		// The thread flag blocks a second page request while one is running; Product1Handler
		// clears it when a reply arrives.
		if (!activity.getThread_flag()) {
			activity.setThread_flag(true);
			
			// pageNumber is advanced before the request, e.g. from 1 to 2, and is also stored as
			// myglobal.requestId. A failed reply rolls it back.
			++activity.pageNumber;
			activity.myglobal.requestId = Integer.toString(activity.pageNumber);
			
			ApiRequest apiRequest = new ApiRequest();
			RequestParams requestparams = new RequestParams();
			
			apiRequest.showProgress = false;
			requestparams.put("pageNumber", Integer.toString(activity.pageNumber));
			apiRequest.request(activity.mContext, 226, requestparams, activity.responseHandler);
		} else {
			AppUtils.refreshListDelayed(activity.refreshListView);
		}
	}
}
