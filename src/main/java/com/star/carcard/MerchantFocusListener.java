/*
 * Gaining focus clears amountEdit and sets the activity's confirmed flag, and losing focus clears
 * the flag, which MerchantTextWatcher checks.
 */
package com.star.carcard;

import android.view.View;

class MerchantFocusListener
	implements android.view.View.OnFocusChangeListener {

	MerchantFocusListener(MerchantMainActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if(hasFocus)
		{
			activity.confirmed = true;
			activity.amountEdit.setText("");
			return;
		} else
		{
			activity.confirmed = false;
			return;
		}
	}
	final MerchantMainActivity activity;
}
