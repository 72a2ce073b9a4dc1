/*
 * Handles the pull gesture on the inviter list. While a request is pending, it only ends the pull
 * through AppUtils.refreshListDelayed; otherwise it starts the same first-page request that
 * requestData sends.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class InviterRefreshListener implements PullToRefreshBase.OnRefreshListener 
{
	final InviterListFragment owner;
	
	InviterRefreshListener(InviterListFragment owner)
	{
		this.owner = owner;
	}
	
    @Override
    public void onRefresh(PullToRefreshBase refreshView) 
    {
		if (owner.isBusy())
		{
			AppUtils.refreshListDelayed(owner.pullList);
		}
		else
		{
			owner.hasMore = false;
			owner.setBusy(true);	
				
			owner.global.requestId = "1";
	
			ApiRequest request = new ApiRequest();
			request.request(owner.context, 262, null, owner.handler);
			
			if (owner.progressLayout != null)
				owner.progressLayout.setVisibility(View.VISIBLE);
			
			// Set so that the response replaces the list and resets pageNo to 1.
			owner.refreshing = true;
		}
    }
}
