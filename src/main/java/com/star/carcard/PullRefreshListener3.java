/*
 * Drives pull-to-refresh paging for the detail screen's list by sending request 212 through
 * ApiRequest; detail.handler handles the replies. The shared thread flag blocks overlapping
 * requests. The loading flag marks a pull-down refresh. firstLoad gates paging, and the reply
 * handler sets it from hasMorePage3.
 */
package com.star.carcard;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;

import org.selrivo.AppUtils;

class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener2 {

    final shopcleanDetail detail;

	PullRefreshListener3(shopcleanDetail detail) {
		this.detail = detail;
	}

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase base) {
    	// Do work to refresh the list here.
    	if(detail.getThread_flag()){
    		// A request is already in flight, so the pull gesture is only ended after a delay and
    		// no second request starts.
    		AppUtils.refreshListDelayed(detail.pullList);
    	}else{
    		// Paging stays off until the refresh reply sets firstLoad again; pageNumber is reset
    		// to 1 only when that reply succeeds.
    		detail.firstLoad=false;
        	detail.setThread_flag(true);
    		ApiRequest pullApi=new ApiRequest();
    		RequestParams params=new RequestParams();
    		params.put("pageNumber", "1");

    		if(detail.callType.equals("10")||detail.callType.equals("11")||detail.callType.equals("12")){
    		
    		    params.put("venderIdx", detail.talkIdx);
    		    pullApi.request(detail.mContext, 212, params, detail.handler);
    		
    		}
    		detail.loading=true;
    	}      
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase base) {
    	// Load the next page.
    	if(detail.firstLoad&&!detail.getThread_flag()){
    		detail.setThread_flag(true);
    		// Incremented before the request so the next page is sent, e.g. 2 becomes 3; the reply
    		// handler moves it back if the request fails.
    		detail.pageNumber=detail.pageNumber+1;
    		ApiRequest pullApi=new ApiRequest();
    		RequestParams params=new RequestParams();
    		params.put("pageNumber", Integer.toString(detail.pageNumber));
    		if(detail.callType.equals("10")||detail.callType.equals("11")||detail.callType.equals("12")){
    	
        	    params.put("venderIdx", detail.talkIdx);
    		    pullApi.request(detail.mContext, 212, params, detail.handler);
    	
    		}
    		
    	}else{
    		AppUtils.refreshListDelayed(detail.pullList);
    	}
    }
}
