/*
 * Reacts to the keyboard's search action on the activity's text field by hiding the soft keyboard
 * and, in search mode only, submitting the search; other editor actions return false.
 */
package com.star.carcard;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

class SearchListEditorActionListener implements TextView.OnEditorActionListener {
    final SearchListActivity activity;

    SearchListEditorActionListener(SearchListActivity activity) {
      this.activity = activity;
    }
        
	public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
		boolean handled = false;
		if(arg1 == EditorInfo.IME_ACTION_SEARCH){
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
			if(activity.mode == activity.MODE_SEARCH)
				activity.submitSearch();
		    // The action is consumed in every mode, so outside search mode the keyboard simply
		    // closes.
		    handled = true;
		}
		return handled;
	}
}
