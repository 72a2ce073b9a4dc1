/*
 * Live search for createGroupActivity: every edit passes the whole current text to filterMembers,
 * while the before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class CreateGroupSearchWatcher implements TextWatcher {

	final createGroupActivity activity;

	CreateGroupSearchWatcher(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.filterMembers(s);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
