/*
 * On a pull gesture, a request already running just lets the refresh animation finish through
 * refreshListDelayed. Otherwise the listener marks the activity busy, re-enables the has-more flag
 * of the current tab, and asks for page 1 with loading set.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

	final chongzhijiluActivity.ChargeLogFragment owner;

	PullRefreshListener(chongzhijiluActivity.ChargeLogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(
			PullToRefreshBase refreshView) {
		
		if (owner.ownerActivity.getThreadFlag()) {
			AppUtils.refreshListDelayed(owner.listView);
		} else {
			owner.ownerActivity.setThreadFlag(true);
			switch(owner.pageIndex)
			{
			case 0:
				owner.ownerActivity.hasMore = true;
				break;
			case 1:
				owner.ownerActivity.firstLoad = true;
				break;
				default:
					owner.ownerActivity.hasMore = true;
					break;
			}
 
			
			
			// Page 1 goes into requestId, where LoadMoreScrollListener puts its page numbers.
			// loading makes ChongzhijiluHandler clear the list and reset the counter.
			owner.appGlobal.requestId="1";
			owner.ownerActivity.loading = true;
			
			ApiRequest http = new ApiRequest();
			http.background = true;
			
			if(owner.pageIndex==0)
				http.request(owner.getActivity(), 34,
						null, owner.ownerActivity.handler);
			else
				http.request(owner.getActivity(), 35,
						null, owner.ownerActivity.handler);
		}
	}

}
