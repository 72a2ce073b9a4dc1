/*
 * Hides the soft keyboard when the IME search key is pressed; the listing itself is refreshed by
 * SearchTextWatcher2 as the text changes.
 */
package com.star.carcard.fragments;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

// search click
class SearchEditorActionListener2 implements TextView.OnEditorActionListener {

	final pengyoufrag_indexable fragment ;
	SearchEditorActionListener2( pengyoufrag_indexable f  ) {
		fragment = f ;
	}	
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (actionId == EditorInfo.IME_ACTION_SEARCH ) {
			// // 隐藏输入板
			InputMethodManager imm = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
			// Returning true consumes the search action; any other action returns false and gets
			// default handling.
			return true;
		}	
		return false;
	}

}
