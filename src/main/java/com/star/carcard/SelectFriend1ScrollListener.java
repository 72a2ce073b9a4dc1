/*
 * Loads the next friend page as request 66 when the list nears its end, passing groupIndex and the
 * new page number through myglobal.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class SelectFriend1ScrollListener implements AbsListView.OnScrollListener {
	
	final selectFriend1Activity activity;
	
	SelectFriend1ScrollListener(selectFriend1Activity actv){
		activity = actv;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
		// Fires when fewer than 3 rows lie below the visible ones, for example 10 + 8 + 3 = 21 >
		// 20 total rows. A totalItemCount of 0 never triggers. hasMorePage3 and the thread flag
		// stop repeats while onScroll keeps firing.
		if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount + 3 > totalItemCount) 
				&& activity.myglobal.hasMorePage3 && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			activity.pageNumber ++;
			activity.myglobal.requestId = activity.groupIndex;
			activity.myglobal.requestId2 = Integer.toString(activity.pageNumber);
			ApiRequest api = new ApiRequest();
			api.request(activity.mContext, 66, null, activity.handler);
		}
	}
}
