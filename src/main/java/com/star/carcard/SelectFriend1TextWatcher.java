/*
 * Re-filters the friend list of selectFriend1Activity on every text change by passing the whole
 * current text to filterFriends. The before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class SelectFriend1TextWatcher implements TextWatcher {
	
	final selectFriend1Activity activity;
	
	SelectFriend1TextWatcher(selectFriend1Activity actv){
		activity = actv;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
		activity.filterFriends(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
