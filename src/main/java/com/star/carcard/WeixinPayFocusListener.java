/*
 * Focus on the amount field clears it and sets wechatReady, which enables AmountTextWatcher3's
 * recalculation. Losing focus clears the flag, which stops recalculation.
 */
package com.star.carcard;

import android.view.View;

class WeixinPayFocusListener implements android.view.View.OnFocusChangeListener {

	final weixinPayActivity activity;

	WeixinPayFocusListener(weixinPayActivity activity) {
		this.activity = activity;
	}

	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.wechatReady = true;

			activity.amountInput.setText("");
		} else {

			activity.wechatReady = false;
		}

	}
}
