/*
 * Pull-to-refresh callbacks for suoFragment2 that send request 228 through ApiRequest, passing
 * paging values in fragment.global. Whichever handler fragment.handler holds receives the reply.
 * Pull-down restarts at page 1 and marks loading; pull-up asks for the next page. While the
 * fragment is busy, both only end the spinner.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SuoFragment2RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final suoFragment2 fragment;
	
	SuoFragment2RefreshListener( suoFragment2 fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
	{
		if( fragment.isBusy() )
		// * busy: stop the refresh indicator
		AppUtils.refreshListDelayed( fragment.pullListView );
		// * reload from the first page
		else
		{
			// Clearing initialLoad blocks pull-up until a successful reply sets it again from
			// hasMorePage3.
			fragment.initialLoad = false;
			fragment.setBusy( true );
			// requestId "1" asks for the first page; requestId2 is fixed at "-1" for both
			// directions.
			fragment.global.requestId = "1";
			fragment.global.requestId2 = "-1";

			ApiRequest request = new ApiRequest(); 
			// quiet is set only on this reload request; the next-page request keeps ApiRequest's
			// defaults.
			request.quiet = true;
			request.request( fragment.context, 228, null, 
					fragment.handler );

			if( fragment.progressLayout != null )
				fragment.progressLayout.setVisibility( View.VISIBLE );

			// set loading page to 1
			fragment.loading = true;
		}
	}


	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
	{
		// * no more pages or busy: stop the refresh indicator
		if( fragment.initialLoad == false || fragment.isBusy() == true )
			AppUtils.refreshListDelayed( fragment.pullListView );
		// * load the next page
		else
		{
			fragment.setBusy( true );
			
			// Update page number
			fragment.page++;
			// The incremented page is sent as requestId, e.g. page 2 becomes "2"; the handler
			// decrements it again if the request fails.
			fragment.global.requestId = Integer.toString( fragment.page );
			fragment.global.requestId2 = "-1";

            new ApiRequest().request( fragment.context, 228, null,  
            		fragment.handler );
		}
	}
}
