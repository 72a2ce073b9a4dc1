package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class FeelRefreshListener implements PullToRefreshBase.f {
	final feelMainActivity activity;
	
	FeelRefreshListener(feelMainActivity paramFeelMainActivity) {
		this.activity = paramFeelMainActivity;
	}
	
	public void a(PullToRefreshBase paramPullToRefreshBase) {
		this.activity.loadNearby();
	}
	
	/**
	 * Asks for the next page only when more pages exist and no request is running. Otherwise it
	 * just ends the refresh.
	 */
	public void b(PullToRefreshBase paramPullToRefreshBase) {
		if (this.activity.firstPage && !this.activity.getThread_flag()) {
			this.activity.setThread_flag(true);
			// Example: after the first page (pageSize 1), "pageNumber" is sent as "2".
			this.activity.pageSize += 1;
			this.activity.myglobal.requestParam = Integer.toString(this.activity.pageSize);
			ApiRequest localVassistant = new ApiRequest();
			com.b.a.a.h localRequestParams = new com.b.a.a.h();
			// No progress dialog is shown for paging requests.
			localVassistant.showProgress = false;
			localRequestParams.a("pageNumber", Integer.toString(this.activity.pageSize));
			localRequestParams.a("longitude", this.activity.myglobal.getPref("txt_longitude"));
			localRequestParams.a("latitude", this.activity.myglobal.getPref("txt_latitude"));
			localVassistant.sendRequest(this.activity.mContext, 136, localRequestParams, this.activity.handler);
		} else {
			AppUtils.refreshListDelayed(this.activity.pullList);
		}
	}
}
