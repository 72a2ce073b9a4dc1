/*
 * Filters the contact list on every text change, including deletions, by passing the field's
 * current text to filterContacts.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher2 implements TextWatcher {

	final AddFriendTXLActivity activity;
	
	SearchTextWatcher2(AddFriendTXLActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onTextChanged(CharSequence cs, int start, int before, int count) {
		// cs is the full current text, not only the inserted characters.
		activity.filterContacts(cs); 
	}

	@Override
	public void beforeTextChanged(CharSequence cs, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable arg0) {
	}
}
