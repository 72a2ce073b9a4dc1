package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class MainRefreshListener implements PullToRefreshBase.f  
{
	final YangcheMainActivity activity;

	MainRefreshListener( YangcheMainActivity _activity ) {
		activity = _activity;
	}
	
	@Override
	public void a(PullToRefreshBase refreshView) {
		/* Reload the shop list for the current type. */
		activity.requestShops(activity.sortType);
	}

	@Override
	public void b(PullToRefreshBase refreshView) {
		/* Request the next page if more data is available,
		 * otherwise just stop the refresh indicator.
		 */
		if (activity.canLoadMore && activity.getThread_flag() == false) {
			// The flag blocks a second page request until YangcheMessageHandler clears it on reply
			// 281.
			activity.setThread_flag( true );
			// This is incremented before the request, so the request asks for the page after the
			// ones already shown.
			activity.pageNumber++;
			ApiRequest request = new ApiRequest();
			com.b.a.a.h params = new com.b.a.a.h();
			request.showProgress = false;
			params.a( "pageNumber", Integer.toString( activity.pageNumber ) );
			params.a( "longitude", ((YangcheMainActivity) activity).myglobal.getValue( "txt_longitude" ) );
			params.a( "latitude", ((YangcheMainActivity) activity).myglobal.getValue( "txt_latitude" ) );
			params.a( "type", activity.sortType );
			request.send(((YangcheMainActivity) activity).mContext, 281, params, activity.handler );
		}
		else {
			AppUtils.stopRefresh(activity.pullRefreshList);
		}
	}
}
