/*
 * Keeps productActivity2.payView on the focused view, or null once it loses focus.
 * QuantityTextWatcher uses it to find the edited row.
 */
package com.star.carcard;

import android.view.View;

class ProductFocusChangeListener implements View.OnFocusChangeListener {
	final productActivity2 activity;
	
	ProductFocusChangeListener(productActivity2 activity1)
    {
        activity = activity1;
    }

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.payView = v;
		} else {
			activity.payView = null;
		}
	}
}
