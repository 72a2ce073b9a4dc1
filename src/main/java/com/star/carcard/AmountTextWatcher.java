/*
 * Recalculates the totals on the owning BuyFTBActivity each time the watched text changes, by
 * calling recalcTotals(false). The before-change and after-change hooks do nothing.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {

	final BuyFTBActivity activity;
	
	AmountTextWatcher(BuyFTBActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable arg0) {
		
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {
		
	}

	@Override
	public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
		
		activity.recalcTotals(false);
	}

}
