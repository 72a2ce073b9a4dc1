/*
 * Loads the next group page as request 73 when the list nears its end, passing the raised page
 * number in myglobal.requestId.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class SelectGroupScrollListener implements AbsListView.OnScrollListener {
	
	final selectGroupActivity activity;
	
	SelectGroupScrollListener(selectGroupActivity actv){
		activity = actv;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Fires when fewer than 3 rows lie below the visible ones, for example 5 + 6 + 3 = 14 >
		// 12. An empty list also qualifies (0 + 0 + 3 > 0), so canSelect and the thread flag are
		// what stop repeats.
		if (firstVisibleItem + visibleItemCount + 3 > totalItemCount 
				&& activity.canSelect && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			activity.pageNumber ++;
			activity.myglobal.requestId = Integer.toString(activity.pageNumber);
			ApiRequest api = new ApiRequest();
			api.request(activity.mContext, 73, null, activity.handler);
		}
	}
}
