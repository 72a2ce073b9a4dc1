/*
 * Loads further pages of the messages, my-friends and liked lists as the user scrolls. It shares
 * the activity's busy flag and page counter with the refresh listener, so a page request is never
 * sent while another flagged request is running.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class SearchListScrollListener implements AbsListView.OnScrollListener {
    final SearchListActivity activity;

    SearchListScrollListener(SearchListActivity activity) {
      this.activity = activity;
    }
        
	// Requests the next page once the list is scrolled near its end
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if(activity.mode == activity.MODE_MESSAGES || activity.mode == activity.MODE_MY_FRIENDS
				|| activity.mode == activity.MODE_LIKED){
			if (totalItemCount > 0) {
				// Fires when fewer than three rows lie past the visible ones: first 10 plus
				// visible 8 plus 3 is 21, which triggers at 20 total rows but not at 22, and only
				// while hasMorePage is true.
				if(firstVisibleItem + visibleItemCount + 3 > totalItemCount && activity.myglobal.hasMorePage && !activity.getThread_flag()){
					activity.setThread_flag(true);
					// The page is incremented before sending and passed as text in requestId; page
					// 1 becomes "2".
					activity.page++;
					activity.myglobal.requestId = Integer.toString(activity.page);
					ApiRequest request = new ApiRequest();
					if(activity.mode == activity.MODE_MESSAGES)
						request.request(activity.mContext, 54, null, activity.handler);
					else if(activity.mode == activity.MODE_MY_FRIENDS)
						request.request(activity.mContext, 88, null, activity.handler);
					else if(activity.mode == activity.MODE_LIKED)
						request.request(activity.mContext, 72, null, activity.handler);
				}
			}
		}
	}
	public void onScrollStateChanged(AbsListView view, int arg1) {}
}
