/*
 * Reacts to each edit of suoFragment2's search box: empty text reloads the full list through
 * loadItems, and any other text goes to filterItems.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SuoFragment2TextWatcher implements TextWatcher
{
	final suoFragment2 fragment;
	
	SuoFragment2TextWatcher( suoFragment2 fragment )
	{this.fragment = fragment ;}

	
	@Override
	public void afterTextChanged( Editable arg0 )
	{}

	@Override
	public void beforeTextChanged( CharSequence arg0, int arg1, int arg2, int arg3 )
	{}

	@Override
	public void onTextChanged( CharSequence text, int arg1, int arg2, int arg3 )
	{
    	// Only onTextChanged acts; the before and after callbacks are left empty.
    	if( text.length() == 0 )
    		fragment.loadItems();
    	else
    		fragment.filterItems( text );
	}
}
