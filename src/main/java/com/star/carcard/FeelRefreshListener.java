/*
 * Pull-to-refresh callbacks for the nearby-members list: pulling down reloads through the
 * activity, and pulling up requests the next page as type 136, whose reply FeelMainHandler merges
 * into the list.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class FeelRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final feelMainActivity activity;
	
	FeelRefreshListener(feelMainActivity paramFeelMainActivity) {
		this.activity = paramFeelMainActivity;
	}
	
	public void onPullDownToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		this.activity.loadNearby();
	}
	
	public void onPullUpToRefresh(PullToRefreshBase paramPullToRefreshBase) {
		// A pull-up only fetches when firstPage says more pages exist and no request is in flight;
		// otherwise the list is passed to AppUtils.refreshListDelayed and no request is made.
		if (this.activity.firstPage && !this.activity.getThread_flag()) {
			this.activity.setThread_flag(true);
			// pageSize is advanced before the request, e.g. from 1 to 2, and sent both as
			// requestId and as pageNumber; FeelMainHandler steps it back if the request fails.
			this.activity.pageSize += 1;
			this.activity.myglobal.requestId = Integer.toString(this.activity.pageSize);
			ApiRequest localVassistant = new ApiRequest();
			com.loopj.android.http.RequestParams localRequestParams = new com.loopj.android.http.RequestParams();
			localVassistant.showProgress = false;
			localRequestParams.put("pageNumber", Integer.toString(this.activity.pageSize));
			localRequestParams.put("longitude", this.activity.myglobal.getPref("txt_longitude"));
			localRequestParams.put("latitude", this.activity.myglobal.getPref("txt_latitude"));
			localVassistant.request(this.activity.mContext, 136, localRequestParams, this.activity.handler);
		} else {
			AppUtils.refreshListDelayed(this.activity.pullList);
		}
	}
}
