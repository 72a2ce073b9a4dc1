/*
 * Pull-down refresh for selectFriend1Activity: unless a request is running, it asks for page "1"
 * of the group in groupIndex as request 66, and it sets dataLoaded so the reply replaces the list.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SelectFriend1RefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final selectFriend1Activity activity;
	
	SelectFriend1RefreshListener(selectFriend1Activity actv){
		activity = actv;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
		if (activity.getThread_flag()) {
			AppUtils.refreshListDelayed(activity.pullListView);
		} else {
			
			activity.setThread_flag(true);
			// The request is sent with null params and its inputs set in myglobal.requestId and
			// requestId2, so both must be written before api.request.
			activity.myglobal.requestId = activity.groupIndex;
			activity.myglobal.requestId2 = "1";
			ApiRequest api = new ApiRequest();
			api.request(activity.mContext, 66, null, activity.handler);
			activity.dataLoaded = true;
		}
	}
}
