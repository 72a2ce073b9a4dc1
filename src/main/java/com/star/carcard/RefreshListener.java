/*
 * Pull-to-refresh handler for the shop list screen. Pulling down reloads either the recommended
 * list or the list for the current sort type; pulling up requests the next page of the same list.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class RefreshListener implements PullToRefreshBase.OnRefreshListener2
{
	final learnMainActivity activity;
	
	RefreshListener(learnMainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView)
	{
		if (activity.recommendMode)
			activity.loadRecommendList();
		else
			activity.loadShopList(activity.sortType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView)
	{
		// Only one page load runs at a time, guarded by the thread flag. With no more pages, or a
		// load in progress, the spinner is simply released.
		if (activity.hasMore && !activity.getThread_flag())
		{
			activity.setThread_flag(true);
			activity.pageNumber++;
			
			// The new page number is also stored as requestId; for example, page 2 becomes "2".
			activity.myglobal.requestId = Integer.toString(activity.pageNumber);
			ApiRequest apiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams requestParams = new com.loopj.android.http.RequestParams();
			
			apiRequest.showProgress = false;
			requestParams.put("pageNumber", Integer.toString(activity.pageNumber));
			requestParams.put("shopKindIdx", "1");
			// Request 211 loads recommended shops; request 202 loads the sorted list and also
			// sends the sort type.
			if(activity.recommendMode)
				apiRequest.request(activity.mContext, 211, requestParams, activity.handler);
			else
			{
				requestParams.put("type", activity.sortType);
				apiRequest.request(activity.mContext, 202, requestParams, activity.handler);
			}
		}
		else
			AppUtils.refreshListDelayed(activity.refreshListView);
	}
}
