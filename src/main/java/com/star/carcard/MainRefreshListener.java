/*
 * Drives pull-to-refresh on the YangcheMainActivity shop list. Pulling down reloads the list for
 * the current sortType; pulling up asks for the next page with request id 281. The activity's
 * thread flag stops a second page request from starting while one is in flight.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class MainRefreshListener implements PullToRefreshBase.OnRefreshListener2  
{
	final YangcheMainActivity activity;

	MainRefreshListener( YangcheMainActivity _activity ) {
		activity = _activity;
	}
	
	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		/* Reload the shop list for the current type. */
		activity.requestShops(activity.sortType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		/* Request the next page if more data is available,
		 * otherwise just stop the refresh indicator.
		 */
		if (activity.canLoadMore && activity.getThread_flag() == false) {
			// The flag and pageNumber are raised before sending. On a failed reply
			// YangcheMessageHandler clears the flag and lowers pageNumber again unless loading is
			// set, so the next pull repeats the same page.
			activity.setThread_flag( true );
			activity.pageNumber++;
			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			request.showProgress = false;
			params.put( "pageNumber", Integer.toString( activity.pageNumber ) );
			params.put( "longitude", activity.myglobal.getPref( "txt_longitude" ) );
			params.put( "latitude", activity.myglobal.getPref( "txt_latitude" ) );
			params.put( "type", activity.sortType );
			request.request(activity.mContext, 281, params, activity.handler );
		}
		else {
			// When no more pages are expected or a request is running, no request is sent and the
			// list is only passed to AppUtils.refreshListDelayed.
			AppUtils.refreshListDelayed(activity.pullRefreshList);
		}
	}
}
