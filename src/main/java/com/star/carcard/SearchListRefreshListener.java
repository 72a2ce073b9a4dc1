/*
 * Handles pull-to-refresh on the search list according to the activity's mode. In the add-friend,
 * my-friends, liked and messages modes it first checks the shared busy flag; if it is set, the
 * list goes to AppUtils.refreshListDelayed and nothing is sent. Otherwise it raises the flag,
 * sends that mode's request (77, 88, 72 or 54) to the activity's handler, and sets refreshing.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SearchListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final SearchListActivity activity;

    SearchListRefreshListener(SearchListActivity activity) {
      this.activity = activity;
    }
        
	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if(activity.mode == activity.MODE_ADD_FRIEND){
			if(activity.getThread_flag()){
				AppUtils.refreshListDelayed(activity.pullList);
				return;
			}
			activity.setThread_flag(true);
			// Add-friend mode empties its results and redraws before reloading, so the list stays
			// blank until new results are added.
			activity.resultList.clear();
			activity.adapter.notifyDataSetChanged();
			new ApiRequest().request(activity.mContext, 77, null, activity.handler);
        }else if(activity.mode == activity.MODE_MY_FRIENDS){
			if(activity.getThread_flag()){
				AppUtils.refreshListDelayed(activity.pullList);
				return;
			}
			activity.setThread_flag(true);
			// requestId carries the page number as text; refresh restarts at page "1", the value
			// the scroll listener later increments from.
			activity.myglobal.requestId = "1";
			new ApiRequest().request(activity.mContext, 88, null, activity.handler);
        }else if(activity.mode == activity.MODE_LIKED){
			if(activity.getThread_flag()){
				AppUtils.refreshListDelayed(activity.pullList);
				return;
			}
			activity.setThread_flag(true);
			activity.myglobal.requestId = "1";
			new ApiRequest().request(activity.mContext, 72, null, activity.handler);
        }else if(activity.mode == activity.MODE_MESSAGES){
			if(activity.getThread_flag()){
				AppUtils.refreshListDelayed(activity.pullList);
				return;
			}
			activity.setThread_flag(true);
			activity.myglobal.requestId = "1";
        	new ApiRequest().request(activity.mContext, 54, null, activity.handler);
        }else{
			// Any mode not listed above, search mode included, sends no request and leaves
			// refreshing unchanged.
			AppUtils.refreshListDelayed(activity.pullList);
			return;        	
        }
        // Reached only after a request was sent; every other path returns early.
        activity.refreshing = true;
	}
}
