/*
 * Drives the help list's pull gestures: pull-down calls loadHelpList, and pull-up asks for the
 * next page. A page request runs only if more pages exist and no request is in flight. It raises
 * the thread flag, increments pageNumber and sends request 278 with pageNumber and helpType "1" to
 * helpHandler. That handler clears the flag and rolls the page back on failure.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class CarcardTestHelpRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	final carcardTestHelpActivity activity;

	CarcardTestHelpRefreshListener(carcardTestHelpActivity carcardtesthelpactivity) {
		activity = carcardtesthelpactivity;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase pulltorefreshbase) {
		activity.loadHelpList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase pulltorefreshbase) {
		if (activity.hasMore && !activity.getThread_flag()) {
			// The flag is raised before the request is sent, so a second pull-up in the meantime
			// takes the else branch.
			activity.setThread_flag(true);
			activity.pageNumber++;
			((carcardTestHelpActivity) (activity)).myglobal.requestId = Integer
					.toString(activity.pageNumber);
			ApiRequest apirequest = new ApiRequest();
			com.loopj.android.http.RequestParams requestparams = new com.loopj.android.http.RequestParams();
			apirequest.showProgress = false;
			requestparams.put("pageNumber",
					Integer.toString(activity.pageNumber));
			requestparams.put("helpType", "1");
			apirequest.request(
					((carcardTestHelpActivity) (activity)).mContext, 278,
					requestparams, activity.helpHandler);
		} else {
			AppUtils.refreshListDelayed(activity.pullList);
		}
	}
}
