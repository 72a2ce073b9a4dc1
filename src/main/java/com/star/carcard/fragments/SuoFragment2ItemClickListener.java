/*
 * Item click listener for suoFragment2's list; it maps the tapped position to index position - 1
 * and compares it with the size of items.
 */
package com.star.carcard.fragments;

import android.view.View;
import android.widget.AdapterView;

class SuoFragment2ItemClickListener implements AdapterView.OnItemClickListener
{
	final suoFragment2 fragment;

	SuoFragment2ItemClickListener( suoFragment2 fragment )
	{this.fragment = fragment ;}


	@Override
	public void onItemClick( AdapterView<?> parent, View view, int position, long id )
	{
		int index = position - 1;

		if( index >= 0 && index >= fragment.items.size() )
		{
		}

	}
}
