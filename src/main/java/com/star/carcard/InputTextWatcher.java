/*
 * Text watcher that turns sending on while the edit box holds text and off when it is empty; only
 * onTextChanged does anything.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher implements TextWatcher {
	final chattingActivity activity;

	InputTextWatcher(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Checks the box's full length rather than count, so deleting back to an empty box turns
		// sending off.
		if (activity.editText.getText().length() == 0) {
			activity.setSendEnabled(false);
		} else {
			activity.setSendEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
