/*
 * Watches the input activity's content field. Only onTextChanged does anything: it reads the
 * field's current length and discards it, so typing has no visible effect here.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher3 implements TextWatcher {
	final txtmainInputActivity activity;
	
	InputTextWatcher3(txtmainInputActivity activity){
		this.activity=activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		activity.contentEdit.getText().length();
	}
}
