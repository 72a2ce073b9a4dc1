/*
 * Links the pull-to-refresh list of a recommandMainActivity to its requests. Pulling down hands
 * off to activity.requestList with the current sortType. Pulling up asks for the next page as
 * request 286, whose reply RecommandMainMessageHandler appends to the list.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class RecommandMainRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
	
	final recommandMainActivity activity;
	
	RecommandMainRefreshListener(recommandMainActivity actv){
		activity = actv;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase refreshView) {
		
		activity.requestList(activity.sortType);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase refreshView) {
		// Only one request runs at a time: the flag is set here and cleared by the handler. With
		// no more pages, or with a request in flight, the list is handed to
		// AppUtils.refreshListDelayed instead.
		if (activity.hasMore && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			// The page number is raised before sending, so the request asks for the next page (1
			// becomes 2). A failed reply lowers it again.
			activity.pageNumber++;
			ApiRequest api = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			api.firstPage = false;
			params.put("pageNumber", Integer.toString(activity.pageNumber));
			// The location parameters come from the stored preferences "txt_longitude" and
			// "txt_latitude".
			params.put("longitude", activity.myglobal.getPref("txt_longitude"));
			params.put("latitude", activity.myglobal.getPref("txt_latitude"));
			params.put("type", activity.sortType);
			params.put("shopKind",activity.shopKind);
			api.request(activity.mContext, 286, params, activity.handler);
		} else {
			AppUtils.refreshListDelayed(activity.pullListView);
		}
	}

}
