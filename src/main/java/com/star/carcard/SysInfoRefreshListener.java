/*
 * Pull-to-refresh callbacks for sysInfoActivity. Pulling down calls loadMessages to reload.
 * Pulling up requests the next page as type 232, and SysInfoHandler appends that page's response
 * to the messages.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SysInfoRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

	final sysInfoActivity activity;

    SysInfoRefreshListener(sysInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
    	
    	activity.loadMessages();
        
    }

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		
		// Nothing is sent when no more pages exist or a request is already running. The list is
		// passed to AppUtils.refreshListDelayed instead.
		if (activity.hasMore && !activity.getThread_flag()) {

			activity.setThread_flag(true);
			// pageNumber goes up first and is also stored as myglobal.requestId. SysInfoHandler
			// lowers it again if the request fails.
			activity.pageNumber = activity.pageNumber + 1;
			
			activity.myglobal.requestId = Integer.toString(activity.pageNumber);
			
			ApiRequest apiRequest = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			apiRequest.firstPage = false;

			params.put("pageNumber", Integer.toString(activity.pageNumber));
			apiRequest.request(activity.mContext, 232, params, activity.responseHandler);
    	} 
    	else 
    		AppUtils.refreshListDelayed(activity.pullRefreshList);
    }

}
