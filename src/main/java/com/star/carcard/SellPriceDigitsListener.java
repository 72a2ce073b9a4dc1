/*
 * Limits typed input to at most 8 characters when there is no point, and to 3 decimals in FTB
 * trade mode or 1 otherwise, the same precision SellProgressBarListener writes into etCount;
 * limits are skipped while pending is set.
 */
package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

/**
 * 输入限制
 *
 */
class SellPriceDigitsListener extends DigitsKeyListener {
	final SellFTBActivity activity;
	int maxLength=8;
	int maxDecimals=3;
	SellPriceDigitsListener(SellFTBActivity activity,boolean sign, boolean decimal) {
		super(sign,decimal);
		this.activity = activity;
    }
	
	public CharSequence filter(CharSequence source, int start, int end, 
            Spanned dest, int dstart, int dend) {
		if(activity.pending){
			return super.filter(source, start, end, dest, dstart, dend);
        }
		else{
			String s = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
			if(activity.tradeType == activity.TRADE_TYPE_FTB)
			{
				maxDecimals=3;
			}
			else
			{
				maxDecimals=1;
			}
			// Typing only a point yields "0." instead.
			if(s.equals(".") && end > start)
				return "0.";
			//检查第几位如果超过8位就不接受输入
			if(s.toString().indexOf(".")==-1)
			{
				if(s.length()>maxLength)
					return "";
			}
			else
			{
				String strNumAfterDecimal = s.substring(s.indexOf(".")+1);
				// E.g. outside FTB mode "0.5" plus a typed 2 gives "0.52", two decimals against a
				// limit of 1, so "" rejects it.
				if(strNumAfterDecimal.length()>maxDecimals)
					return "";
			}
			return super.filter(source, start, end, dest, dstart, dend);
		}
		
	}
}
