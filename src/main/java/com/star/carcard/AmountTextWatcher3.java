/*
 * Recomputes the net amount after each edit of the amount field. It multiplies the input by (100 -
 * percent) / 100, rounds to 3 places, shows it in realCoinView and copies that text into
 * activity.amount. For example, input 100 with percent 2 gives 98. It runs only while wechatReady
 * is set and payStarted is clear.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

class AmountTextWatcher3 implements TextWatcher {

	final weixinPayActivity activity;

	AmountTextWatcher3(weixinPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {

		if (activity.payStarted || !activity.wechatReady) {
			return;
		}

		// Guards against re-entry during the update. While it is set, AmountKeyListener2 also
		// skips its digit limits.
		activity.payStarted = true;

		activity.chargeRateView.setText(activity.percent + "");

		String textString = AppUtils.roundDecimal(
				AppUtils.toDouble(activity.amountInput.getText().toString().trim())
						* ((100.0f - activity.percent) / 100.0f), 3);

		activity.realCoinView.setText(textString);
		activity.amount = activity.realCoinView.getText().toString();


		activity.payStarted = false;

	}

	@Override
	public void afterTextChanged(Editable editable) {

	}
}
