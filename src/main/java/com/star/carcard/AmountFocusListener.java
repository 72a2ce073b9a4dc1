/*
 * Tracks focus on the amount field: while it has focus, filterBypass is true, which
 * DiscountTextWatcher needs before it will recalculate.
 */
package com.star.carcard;

import android.view.View;

class AmountFocusListener implements View.OnFocusChangeListener {

	final zhifubaoActivity activity;
	
	AmountFocusListener(zhifubaoActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus) {
			// The flag is set before the field is cleared, so any watcher that runs during the
			// clear already sees true.
			activity.filterBypass=true;
			activity.rmbInput.setText("");
		} else {
			activity.filterBypass = false;
		}
	}
}
