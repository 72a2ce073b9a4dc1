/*
 * Reacts to each edit of txtlistFragement's search field: empty text resets talkType to "1" and
 * reloads that page through loadPage, and any other text goes to filterItems.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

class TalkListTextWatcher implements TextWatcher
{
	final txtlistFragement fragment;
	
	TalkListTextWatcher( txtlistFragement fragment )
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
    	{
    		fragment.talkType = "1";
    		fragment.loadPage( fragment.talkType );
    	}else
    		fragment.filterItems( (CharSequence)text );
	}
}
