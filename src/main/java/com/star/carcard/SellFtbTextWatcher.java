/*
 * Recomputes the activity's total through updateTotal on every change to the watched field's text,
 * whether typed or set in code; the before and after callbacks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class SellFtbTextWatcher implements TextWatcher {
	final SellFTBActivity activity;
	SellFtbTextWatcher(SellFTBActivity activity) {
		this.activity = activity;
	}
	
    @Override  
    public void afterTextChanged(Editable s) {  

    }  
  
    @Override  
    public void beforeTextChanged(CharSequence s, int start, int count,  
            int after) {  

    }  
  
    @Override  
    public void onTextChanged(CharSequence s, int start, int before, int count) {  
    	 activity.updateTotal();  
    }  
}
