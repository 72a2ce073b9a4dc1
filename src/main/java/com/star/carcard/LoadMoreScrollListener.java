/*
 * Starts a load-more for one ChargeLogFragment of chongzhijiluActivity when its list scrolls near
 * the end. With pageIndex 0 it uses hasMore and pageNumber and sends request 34. With pageIndex 1
 * it uses firstLoad and offset and sends request 35. The raised counter goes into the global
 * requestId, and ChongzhijiluHandler lowers it again if the request fails.
 */
package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class LoadMoreScrollListener implements AbsListView.OnScrollListener {

	final chongzhijiluActivity.ChargeLogFragment owner;
	
	LoadMoreScrollListener(chongzhijiluActivity.ChargeLogFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		
		switch(owner.pageIndex)
		{
		case 0:
			owner.userVisible=owner.ownerActivity.hasMore;
			break;
		case 1:
			owner.userVisible=owner.ownerActivity.firstLoad;
			break;
			default:
				owner.userVisible=owner.ownerActivity.hasMore;
				break;
		}
		
		// 滚动到最尾部，加载更多
		if ((firstVisibleItem + visibleItemCount + 3) > totalItemCount) {
			if (owner.userVisible) { 
				// While a pull-to-refresh is in flight, loading is true and no page is requested.
				if (!owner.ownerActivity.loading) {
					
					owner.ownerActivity.setThreadFlag(true);
					
					switch(owner.pageIndex)
					{
					case 0:
						// The counter is raised before the request and sent as text in requestId.
						owner.ownerActivity.pageNumber++;
						owner.appGlobal.requestId = Integer
								.toString(owner.ownerActivity.pageNumber); 
						break;
					case 1:
						owner.ownerActivity.offset=owner.ownerActivity.offset+1;  
						owner.appGlobal.requestId = Integer.toString(owner.ownerActivity.offset); 
						break;
						default:
							owner.ownerActivity.pageNumber++;
							owner.appGlobal.requestId = Integer
									.toString(owner.ownerActivity.pageNumber); 
							break;
					}
 
					ApiRequest http = new ApiRequest();
					if(owner.pageIndex==0)
						http.request(owner.getActivity(),
								34,
								null, owner.ownerActivity.handler);
					else
						http.request(owner.getActivity(),
								35,
								null, owner.ownerActivity.handler);
				}
			}
		}
		
	}

}
