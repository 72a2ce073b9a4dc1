/*
 * Drives paging for the list's pull-to-refresh view. A pull-down requests page 1 with code 203 and
 * sets loading, so the handler replaces the list. A pull-up increments pageNumber and requests
 * that page, so the handler appends. If a request is already running, either direction just calls
 * refreshListDelayed and returns. A request is sent only when callType is "0".
 */
package com.star.carcard;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class ShopTalkRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {
    final shopTalkActivity activity;

    ShopTalkRefreshListener(shopTalkActivity activity) {
        this.activity = activity;
    }

    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
    	if (activity.getThread_flag()){
  		  AppUtils.refreshListDelayed(activity.pullListView);
  		  return;
  	    }
  		// refreshable stays false until the reply sets it from hasMorePage3, so a pull-up during a
  		// refresh only calls refreshListDelayed.
  		activity.refreshable = false;
    	activity.setThread_flag(true);
  		ApiRequest api = new ApiRequest();
		
		RequestParams params = new RequestParams();
		params.put("pageNumber", "1");
		
  		if (activity.callType.equals("0")){
  			params.put("venderIdx", activity.talkIdx);
  			api.request(activity.mContext, 203, params, activity.resultHandler);
  		}
  		
  		if (activity.progressLayout != null){
    		activity.progressLayout.setVisibility(View.VISIBLE);
    	}
  		activity.loading = true;
    	
    }

    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
	   if (activity.refreshable){
  		  if (activity.getThread_flag()){
  			  AppUtils.refreshListDelayed(activity.pullListView);
  			  return;
  		  }
  		  activity.setThread_flag(true);
  		  // pageNumber is raised before the request is sent; on failure the handler lowers it
  		  // again.
  		  activity.pageNumber++;
  		  ApiRequest api = new ApiRequest();
		
		  RequestParams params = new RequestParams();
		  params.put("pageNumber", Integer.toString(activity.pageNumber));
		
  		  if (activity.callType.equals("0")){
  			  params.put("venderIdx", activity.talkIdx);
  			  api.request(activity.mContext, 203, params, activity.resultHandler);
  		  }
  	    }else{
  		 AppUtils.refreshListDelayed(activity.pullListView);
  	    }
    }
}
