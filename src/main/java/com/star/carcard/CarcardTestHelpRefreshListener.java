package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

/**
 * Refresh callbacks for the help list: a reloads it, b fetches the next page.
 */
class CarcardTestHelpRefreshListener implements PullToRefreshBase.f {
	final carcardTestHelpActivity activity;

	CarcardTestHelpRefreshListener(carcardTestHelpActivity carcardtesthelpactivity) {
		activity = carcardtesthelpactivity;
	}

	@Override
	public void a(PullToRefreshBase pulltorefreshbase) {
		activity.loadHelpList();
	}

	@Override
	public void b(PullToRefreshBase pulltorefreshbase) {
		// The thread flag stops overlapping page requests; the handler clears it when the reply
		// arrives.
		if (activity.hasMore && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			// The page is incremented before the request and sent both through myglobal.requestKey
			// and as the "pageNumber" parameter.
			activity.pageNumber++;
			((carcardTestHelpActivity) (activity)).myglobal.requestKey = Integer
					.toString(activity.pageNumber);
			ApiRequest apirequest = new ApiRequest();
			com.b.a.a.h requestparams = new com.b.a.a.h();
			apirequest.showProgress = false;
			requestparams.a("pageNumber",
					Integer.toString(activity.pageNumber));
			requestparams.a("helpType", "1");
			apirequest.request(
					((carcardTestHelpActivity) (activity)).mContext, 278,
					requestparams, activity.handler);
		} else {
			// With no more pages, or with a request already running, the list is still given back
			// its refresh state.
			AppUtils.refreshListDelayed(activity.pullList);
		}
	}
}
