/*
 * Pull-to-refresh callbacks for txtlistFragement that send request 137 with the page in
 * global.requestId and requestId2 fixed at "0". Pull-down restarts at page 1 and marks loading;
 * pull-up requests page + 1. While the fragment is busy, both only end the spinner.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class TalkListRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView>
{
	final txtlistFragement fragment;
	
	TalkListRefreshListener( txtlistFragement fragment )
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
			// Clearing firstLoad blocks pull-up until a successful reply sets it again from
			// hasMorePage3.
			fragment.firstLoad = false;
			fragment.setBusy( true );
			// talkType "1" is what the handler parses into page after the reload succeeds.
			fragment.talkType = "1";
			fragment.global.requestId = "1";
			fragment.global.requestId2 = "0";

			ApiRequest request = new ApiRequest(); 
			request.request( fragment.context, 137, null, 
					fragment.handler );

			if( fragment.progressSection != null )
				fragment.progressSection.setVisibility( View.VISIBLE );

			// set loading page to 1
			fragment.loading = true;
		}
	}


	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
	{
		// * no more pages or busy: stop the refresh indicator
		if( fragment.firstLoad == false || fragment.isBusy() == true )
		{AppUtils.refreshListDelayed( fragment.pullListView );}
		// * load the next page
		else
		{
			// loading is cleared explicitly so that a failed reply is treated as a pull-up and the
			// page increment is undone.
			fragment.loading = false;
			fragment.setBusy( true );
			// Update page number
			fragment.page++;
			// The incremented page goes out as text, e.g. page 3 is sent as "3".
			fragment.global.requestId = Integer.toString( fragment.page );
			fragment.global.requestId2 = "0";

			new ApiRequest().request( fragment.context, 137, null,  
					fragment.handler );
		}
	}
}
