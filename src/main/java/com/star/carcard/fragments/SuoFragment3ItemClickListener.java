/*
 * Opens the detail for a tapped search result in suoFragment3. It stores the TalkList_recentItem's
 * talk index in global.requestId and sends request 138, then shows progressLayer until the reply
 * arrives.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkList_recentItem;

class SuoFragment3ItemClickListener implements AdapterView.OnItemClickListener
{
	final suoFragment3 fragment;

	SuoFragment3ItemClickListener( suoFragment3 fragment )
	{this.fragment = fragment ;}


	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// The position is reduced by one before indexing searchResults, so position 1 maps to
		// element 0 and position 0 is ignored.
		int index = position - 1;

		// Taps outside the list, or any tap while a request is busy, are dropped.
		if( index >= 0 && index<fragment.searchResults.size() && !fragment.isBusy() )
		{
			fragment.setBusy( true );
			fragment.global.requestId =( (TalkList_recentItem)fragment.searchResults.get( index )).getTalkIdx();//talk_idx
			new ApiRequest().request( fragment.context, 138, null,
					fragment.handler );

			if( fragment.progressLayer != null )
				fragment.progressLayer.setVisibility( View.VISIBLE );
		}
	}
}
