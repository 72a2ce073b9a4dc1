/*
 * Pull-to-refresh callbacks for storMainActivity's shop list. Pulling down reloads page one
 * through the load method of the active list. Pulling up requests the next page, and
 * ShopListHandler appends that page's response.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class ShopListRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final storMainActivity activity;

    ShopListRefreshListener(storMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	if (activity.useMainList)
    		activity.loadNearbyShops();
    	else
    		activity.loadShops(activity.sortType);
    }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
    	// The next page is requested only while more pages exist and no request is running.
    	// Otherwise the list is handed to AppUtils.refreshListDelayed and nothing is sent.
    	if (activity.hasMore && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			// pageIndex is raised before the request, and ShopListHandler lowers it again if the
			// request fails.
			activity.pageIndex = activity.pageIndex + 1;
			
			activity.myglobal.requestId = Integer.toString(activity.pageIndex);
			
			ApiRequest apiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			apiRequest.firstPage = false;
			
			params.put("pageNumber", Integer.toString(activity.pageIndex));
			params.put("shopKindIdx", "4");

			// Type 211 fetches the next page of the main list. Type 202 also sends the current
			// sortType.
			if (activity.useMainList)
				apiRequest.request(activity.mContext, 211, params, activity.responseHandler);
			else {
				params.put("type", activity.sortType);
				apiRequest.request(activity.mContext, 202, params, activity.responseHandler);
			}
    	} 
    	else 
			AppUtils.refreshListDelayed(activity.pullRefreshList);
    }
}
