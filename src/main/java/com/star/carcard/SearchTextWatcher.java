/*
 * Enables the send control while the chat input holds any text and disables it when the input is
 * empty, checking again on each text change.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class SearchTextWatcher implements TextWatcher {

	final shopcleanDetail detail;
	
	SearchTextWatcher(shopcleanDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(detail.chatInput.getText().length()==0){
			detail.setSendEnabled(false);
		}else{
			detail.setSendEnabled(true);
		}
	} 
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void afterTextChanged(Editable s) {
	}
}
