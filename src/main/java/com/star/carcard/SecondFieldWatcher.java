/*
 * Updates the send button as the frame field is edited. When both the plate and frame fields are
 * non-empty the button turns blue and plateChecked becomes true. When the frame field is empty it
 * turns grey and plateChecked becomes false.
 */
package com.star.carcard;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class SecondFieldWatcher implements TextWatcher {
	final carcardTestActivity activity;

	SecondFieldWatcher(carcardTestActivity caractivity) {
		activity = caractivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		// Both fields are read from the views rather than from charsequence, so the plate field
		// counts too.
		if (!activity.plateNumberEdit.getText().toString().equals("")
				&& !activity.frameNumberEdit.getText().toString().equals("")) {
			activity.sendButton.setBackgroundColor(Color.parseColor("#00a0e8"));
			activity.plateChecked = true;
		}
		// Only an empty frame resets here; an empty plate is handled by FirstFieldWatcher.
		if (activity.frameNumberEdit.getText().toString().equals("")) {
			activity.sendButton.setBackgroundColor(Color.parseColor("#999999"));
			activity.plateChecked = false;
		}
	}
}
