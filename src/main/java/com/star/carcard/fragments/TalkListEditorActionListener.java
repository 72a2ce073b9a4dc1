/*
 * Handles the keyboard search key on txtlistFragement's search field. On IME_ACTION_SEARCH it
 * hides the soft keyboard through InputMethodManager and returns true; any other action returns
 * false, so the TextView falls back to its default handling.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

// search field actions listener

class TalkListEditorActionListener implements TextView.OnEditorActionListener
{
	final txtlistFragement fragment;
	
	TalkListEditorActionListener( txtlistFragement fragment )
	{this.fragment = fragment ;}
	
	
	@Override
	public boolean onEditorAction( TextView searchEdit, int actionId, KeyEvent event )
	{
    	boolean handled = false;
    	
        if( actionId == EditorInfo.IME_ACTION_SEARCH ) 
        {
            InputMethodManager methodMgr = (InputMethodManager)fragment.context.getSystemService( Context.INPUT_METHOD_SERVICE );
            // The window token is taken from fragment.searchEdit rather than from the TextView
            // passed to the callback.
            methodMgr.hideSoftInputFromWindow( fragment.searchEdit.getWindowToken(), 0 );
        	handled = true;
        }
        
        return handled;
	}
}
