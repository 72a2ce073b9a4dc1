/*
 * Copies text typed into productActivity2's focused field into that row's BasketProductList via
 * setUserSpeak. The row is found from the tag of payView, which ProductFocusChangeListener keeps
 * current.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import org.selrivo.AppUtils;
import org.selrivo.items.BasketProductList;

class QuantityTextWatcher implements TextWatcher {
	final productActivity2 activity;
	
	QuantityTextWatcher(productActivity2 activity1)
    {
        activity = activity1;
    }
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// No focused view, an out-of-range tag index or empty text each leave the item unchanged,
		// so clearing the field keeps the last non-empty text.
		if (this.activity.payView != null) {
			int index = AppUtils.toInt((String)this.activity.payView.getTag());
			if(index < 0 || index >= this.activity.orderItems.size()) {
				return;
			}
			BasketProductList item = this.activity.orderItems.get(index);
			if (!s.toString().equals("")) {
				item.setUserSpeak(((EditText)this.activity.payView).getText().toString());
	        }
		}
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
