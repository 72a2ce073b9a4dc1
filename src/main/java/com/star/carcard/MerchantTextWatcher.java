/*
 * On each text change, while confirmed is set and loading is not, the text of amountEdit is copied
 * into orderAmount; loading is raised around the copy, and MerchantDigitsFilter checks that same
 * flag.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class MerchantTextWatcher
	implements TextWatcher
{

	MerchantTextWatcher(MerchantMainActivity activity)
	{
		this.activity = activity;
	}

	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		if(!activity.loading && activity.confirmed)
		{
			activity.loading = true;
			activity.orderAmount = activity.amountEdit.getText().toString();
			activity.loading = false;
		}
	}
	
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
	}
	
	public void afterTextChanged(Editable arg0) {
	}
	
	final MerchantMainActivity activity;
	
}
