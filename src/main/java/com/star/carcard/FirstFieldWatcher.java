/*
 * Updates the send button as the plate field is edited. When both the plate and frame fields are
 * non-empty the button turns blue and plateChecked becomes true. When the plate field is empty it
 * turns grey and plateChecked becomes false.
 */
package com.star.carcard;

import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;

class FirstFieldWatcher implements TextWatcher {

	final carcardTestActivity activity;

	FirstFieldWatcher(carcardTestActivity caractivity) {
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
		// Both fields are read from the views rather than from charsequence, so the frame field
		// counts too.
		if (!activity.plateNumberEdit.getText().toString().equals("")
				&& !activity.frameNumberEdit.getText().toString().equals("")) {
			activity.sendButton.setBackgroundColor(Color.parseColor("#00a0e8"));
			activity.plateChecked = true;
		}
		// Only an empty plate resets here; an empty frame is handled by SecondFieldWatcher.
		if (activity.plateNumberEdit.getText().toString().equals("")) {
			activity.sendButton.setBackgroundColor(Color.parseColor("#999999"));
			activity.plateChecked = false;
		}
	}
}
