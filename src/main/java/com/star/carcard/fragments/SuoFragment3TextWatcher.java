/*
 * Reacts to each edit of suoFragment3's search field: empty text reloads everything through
 * loadData, and any other text goes to filterTalks.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class SuoFragment3TextWatcher implements TextWatcher
{
	final suoFragment3 fragment;
	
	SuoFragment3TextWatcher( suoFragment3 fragment )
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
    		fragment.loadData();
    	else
    		fragment.filterTalks( text );
	}
}
