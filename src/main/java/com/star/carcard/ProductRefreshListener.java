package com.star.carcard;

import com.b.a.a.h;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

/**
 * a reloads the whole basket; b requests the next page when one exists.
 */
class ProductRefreshListener implements PullToRefreshBase.f {
    final productActivity1 activity;

       ProductRefreshListener(productActivity1 activity){
            this.activity = activity;
       }

	@Override
	public void a(PullToRefreshBase refreshView) {
		activity.loadBasket();
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		// With no more pages, only the list's refresh state is handed to refreshListDelayed.
		if (!activity.hasMore) {
			AppUtils.refreshListDelayed(activity.refreshListView);
			
			return;
		}
	
		// The thread flag allows one page request at a time; Product1Handler clears it when type
		// 226 returns.
		if (!activity.getThread_flag()) {
			activity.setThread_flag(true);
			
			// The page number is raised before the request, e.g. page 1 leads to a request for
			// page 2.
			++activity.pageNumber;
			((productActivity1)activity).myglobal.basketPageNumber = Integer.toString(activity.pageNumber);
			
			ApiRequest apiRequest = new ApiRequest();
			h requestparams = new h();
			
			apiRequest.showProgress = false;
			requestparams.a("pageNumber", Integer.toString(activity.pageNumber));
			apiRequest.request(((productActivity1)activity).mContext, 226, requestparams, activity.responseHandler);
		} else {
			AppUtils.refreshListDelayed(activity.refreshListView);
		}
	}
}
