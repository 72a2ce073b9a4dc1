/*
 * Requests the next page of inviters as the list nears its end, but only while hasMore is set and
 * no request is pending.
 */
package com.star.carcard.fragments;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class InviterScrollListener implements AbsListView.OnScrollListener 
{
	final InviterListFragment owner;
		
	InviterScrollListener(InviterListFragment owner)
	{
		this.owner = owner;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
		switch (scrollState) 
		{
			case SCROLL_STATE_IDLE:
			default:
				break;
		}
	}

	// Loads the next page when the list is scrolled near its end
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,		int visibleItemCount, int totalItemCount) 
	{
		// Fires within three rows of the end: first 5 plus visible 10 plus 3 is 18, which is more
		// than a total of 17 but not more than a total of 18.
		if ((totalItemCount > 0) && ((firstVisibleItem + visibleItemCount + 3) > totalItemCount))  
		{
			if (owner.hasMore && (owner.isBusy() == false))
			{
				owner.setBusy(true);
				owner.pageNo += 1;
				
				owner.global.requestId = Integer.toString(owner.pageNo);

				ApiRequest request = new ApiRequest();
				request.request(owner.context, 262, null, owner.handler);
			}
		}
	}
}
