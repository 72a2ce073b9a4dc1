/*
 * Reacts to a pull-to-refresh gesture on TradeListFragment3's list, either deferring to
 * refreshList while a load is running or sending request 244, whose reply goes to the owner's
 * handler, a TradeHandler.
 */
package com.star.carcard.fragments;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;

class RefreshListener2 implements PullToRefreshBase.OnRefreshListener {
	final TradeListFragment3 owner;

	RefreshListener2(TradeListFragment3 owner) {
		this.owner = owner;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		
		if (owner.isBusy()) {
			owner.refreshList(owner.pullListView);
		} else if (owner.getActivity() == null || owner.getActivity().getParent() == null) {
		} else {

			String label = DateUtils.formatDateTime(owner.getActivity().getApplicationContext(), 
					System.currentTimeMillis(),
					DateUtils.FORMAT_SHOW_TIME
							| DateUtils.FORMAT_SHOW_DATE
							| DateUtils.FORMAT_ABBREV_ALL);

			refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

			// Set before the request so that a second pull or a loadTrades call sees the fragment
			// busy; TradeHandler clears it again.
			owner.setBusy(true);
			ApiRequest rqs = new ApiRequest();
	        
			rqs.longitude = "";
			rqs.request(owner.context, 244,null,owner.handler);
			
		}
	}
}
