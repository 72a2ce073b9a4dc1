/*
 * Filters the activity's list on every keystroke in all modes except search, where the text is
 * instead submitted by the keyboard search action; the before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class SearchListTextWatcher implements TextWatcher {
    final SearchListActivity activity;

    SearchListTextWatcher(SearchListActivity activity) {
      this.activity = activity;
    }
        
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(activity.mode != activity.MODE_SEARCH){
			activity.filterList(s);
		}
	}
	public void afterTextChanged(Editable s) {}
}
