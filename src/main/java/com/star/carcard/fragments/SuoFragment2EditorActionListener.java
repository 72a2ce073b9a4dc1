/*
 * Handles the keyboard search key on suoFragment2's search box. On IME_ACTION_SEARCH it hides the
 * soft keyboard through InputMethodManager and returns true; any other action returns false, so
 * the TextView falls back to its default handling.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SuoFragment2EditorActionListener implements TextView.OnEditorActionListener
{
	final suoFragment2 fragment;
	
	SuoFragment2EditorActionListener( suoFragment2 fragment )
	{this.fragment = fragment ;}
	

	@Override
	public boolean onEditorAction( TextView searchBox, int actionId, KeyEvent event )
	{
    	boolean handled = false;
    	
        if( actionId == EditorInfo.IME_ACTION_SEARCH ) 
        {
            InputMethodManager methodMgr = (InputMethodManager) fragment.context.getSystemService( 
            		Context.INPUT_METHOD_SERVICE );
            // The window token is taken from fragment.searchBox rather than from the TextView
            // passed to the callback.
            methodMgr.hideSoftInputFromWindow( fragment.searchBox.getWindowToken(), 0 );
        	handled = true;
        }
        
        return handled;
	}
}
