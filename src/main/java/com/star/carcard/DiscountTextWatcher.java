/*
 * Recomputes the payable amount as the entered RMB value less the activity's percent, and stores
 * it in both realCoinView and activity.amount.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

class DiscountTextWatcher implements TextWatcher {

	final zhifubaoActivity activity;
	
	DiscountTextWatcher(zhifubaoActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
		// Returns while busy so that the text changes made below do not start the calculation
		// again.
		if(activity.busy)
			return;
		
		// 输入框没有焦点时，不执行任何操作
		if (!activity.filterBypass) {
			return;
		}
		// busy stays true during the updates so DecimalInputFilter lets these program-made values
		// through without its digit limits.
		activity.busy=true;
		activity.chargeRateView.setText("" + activity.percent);
		// Example: an input of 200 with percent 5 gives 200 × 0.95, about 190, which is then
		// rounded to 3 decimal places.
		activity.realCoinView.setText(AppUtils.roundDecimal(
				AppUtils.toDouble(activity.rmbInput.getText().toString().trim()) * ((100.0f - activity.percent) / 100.0f), 3));
		// amount is copied from the view, so it matches the rounded text that is shown.
		activity.amount = activity.realCoinView.getText().toString();
		activity.busy=false;
	}
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
}
