package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

class MerchantDigitsFilter extends DigitsKeyListener
{
	MerchantDigitsFilter(MerchantMainActivity activity, boolean flag, boolean flag1) {
		super(flag, flag1);
        maxLength = 8;
        maxDecimals = 3;
        this.activity = activity;
	}

	/**
	 * Limits the amount to 8 characters without a dot, or 3 after the first dot. For example,
	 * "12.34" plus "5" passes, but one more digit is rejected with "".
	 */
	public CharSequence filter(CharSequence charsequence, int i, int j, Spanned spanned, int k, int l)
	{
		// While loading is set, the limits are skipped.
		if(activity.loading)
			return super.filter(charsequence, i, j, spanned, k, l);
		String s = AppUtils.textAfterInput(charsequence, i, j, spanned, k, l);
		if(s.equals(".") && j > i)
			return "0.";
		if(s.toString().indexOf(".") == -1)
		{
			if(s.length() > maxLength)
				return "";
		} else
		{
			s = s.substring(s.indexOf(".") + 1);
			if(s.length() > maxDecimals)
				return "";
		}
		return super.filter(charsequence, i, j, spanned, k, l);
	}

    int maxLength;
    int maxDecimals;
    final MerchantMainActivity activity;
}
