/*
 * Opens the detail for a tapped row in txtlistFragement. It stores the TalkListItem's talk index
 * in global.requestId and sends request 138, then shows progressSection until the reply arrives.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

import org.selrivo.ApiRequest;
import org.selrivo.items.TalkListItem;

// list item click listener to load item detail

class TalkListItemClickListener implements AdapterView.OnItemClickListener
{
	final txtlistFragement fragment;
	
	TalkListItemClickListener( txtlistFragement fragment )
	{this.fragment = fragment ;}


	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		// The position is reduced by one before indexing filteredItems, so position 1 maps to
		// element 0 and position 0 is ignored.
		int index = position - 1;

		// Taps outside the list, or any tap while a request is busy, are dropped.
		if( index >= 0 && index<fragment.filteredItems.size() && !fragment.isBusy() )
		{
			fragment.setBusy( true );
			fragment.global.requestId =( (TalkListItem)fragment.filteredItems.get( index )).getTalkIdx();
			new ApiRequest().request( fragment.context, 138, null,
					fragment.handler );

			if( fragment.progressSection != null )
				fragment.progressSection.setVisibility( View.VISIBLE );
		}
	}
}
