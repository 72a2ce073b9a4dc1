/*
 * Pull-down refresh for selectGroupActivity: unless a request is running, it asks for page "1" of
 * the group list as request 73, and it sets isLoading so the reply replaces the list.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SelectGroupRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final selectGroupActivity activity;
	
	SelectGroupRefreshListener(selectGroupActivity actv){
		activity = actv;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.getThread_flag()) {
			AppUtils.refreshListDelayed(activity.pullListView);
		} else {
			activity.setThread_flag(true);
			// Reopening canSelect lets scrolling page again after the reload; the reply then sets
			// it from hasMorePage.
			activity.canSelect = true;
			activity.myglobal.requestId = "1";
			activity.isLoading = true;
			ApiRequest api = new ApiRequest();
			api.firstPage = true;
			api.request(activity.mContext, 73, null, activity.handler);
		}
	}
	
}
