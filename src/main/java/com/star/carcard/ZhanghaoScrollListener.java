package com.star.carcard;

import android.widget.AbsListView;

import org.selrivo.ApiRequest;

class ZhanghaoScrollListener implements AbsListView.OnScrollListener 
{
	final ZhanghaoXiangqingActivity activity;

	ZhanghaoScrollListener( ZhanghaoXiangqingActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}
	@Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{     
		// An empty list never triggers a load.
		if ( totalItemCount <= 0 )
			return;

		/* Determine if the ListView reach the bottom of the list. 
		 * If the list can load more item again, add a function call to load more item.
		 */
		if ( (firstVisibleItem + visibleItemCount + 3) > totalItemCount && activity.myglobal.hasMorePage ){
			// Loads when fewer than three rows lie below the view. For example, first 10, visible
			// 8 and total 20 gives 21 > 20.
			if (activity.getThread_flag() == false) {
				activity.setThread_flag( true );
				// The request reuses the dates set by the last reload.
				activity.page++;

				ApiRequest request = new ApiRequest();
				request.longitude = Integer.toString( activity.page );
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put( "startDate", activity.startDate );
				params.put( "endDate", activity.endDate );
				request.request(activity, 124, params, activity.handler);
			}
		}
	}
}
