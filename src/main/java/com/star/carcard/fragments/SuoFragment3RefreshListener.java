/*
 * Pull-to-refresh callbacks for suoFragment3 that send request 216 through ApiRequest, with the
 * page number in global.requestId. Pull-down restarts at page 1 and marks loading; pull-up
 * requests page + 1. While the fragment is busy, both only end the spinner.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class SuoFragment3RefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> 
{
	final suoFragment3 fragment;
	
	SuoFragment3RefreshListener( suoFragment3 fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public void onPullDownToRefresh( PullToRefreshBase<ListView> refreshView )
	{
		// cancel refresh
		if( fragment.isBusy() )
			AppUtils.refreshListDelayed( fragment.refreshList );

		// refresh list
		else 
		{
			// Clearing firstLoad blocks pull-up until a successful reply sets it again from
			// hasMorePage2.
			fragment.firstLoad = false;
			fragment.setBusy( true );
			fragment.global.requestId = "1";

			ApiRequest request = new ApiRequest(); 
			// quiet is set only on the reload request; the next-page request uses ApiRequest's
			// defaults.
			request.quiet = true;
			request.request( fragment.context, 216,
					null, fragment.handler );
        	if( fragment.progressLayer != null )
        		fragment.progressLayer.setVisibility( View.VISIBLE );
	

			// set loading page to 1
			fragment.loading = true;
		}
	}


	@Override
	public void onPullUpToRefresh( PullToRefreshBase<ListView> refreshView )
	{
		// cancel load page
		if( fragment.firstLoad == false || fragment.isBusy() == true )
		{
			AppUtils.refreshListDelayed( fragment.refreshList );
			
		}
		// load page
		else 
		{
			fragment.setBusy( true );
			
			// Update page number
			fragment.page++;
			// The new page goes out as text, e.g. page 2 is sent as "2"; a failed reply makes the
			// handler step it back.
			fragment.global.requestId = Integer.toString( fragment.page );

			new ApiRequest().request( fragment.context, 216, null, 
					fragment.handler );
		}
	}	
}
