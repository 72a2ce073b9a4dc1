/*
 * Limits typed input to at most 8 characters when there is no point, and to 2 decimals in FTB
 * trade mode or 4 otherwise; the limits are skipped while the activity's pending flag is set.
 */
package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

class SellFtbDigitsListener extends DigitsKeyListener {
	final SellFTBActivity activity;
	int maxLength=8;
	int maxDecimals=2;
	SellFtbDigitsListener(SellFTBActivity activity,boolean sign, boolean decimal) {
		super(sign,decimal);
		this.activity = activity;
    }
	
	public CharSequence filter(CharSequence source, int start, int end, 
            Spanned dest, int dstart, int dend) {
		if(activity.pending){
			return super.filter(source, start, end, dest, dstart, dend);
        }
		else{
			// The check builds the price text as it reads with the new input at the cursor.
			String s = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
			if(activity.tradeType == activity.TRADE_TYPE_FTB)
			{
				maxDecimals=2;
			}
			else{
				maxDecimals=4;
			}
			// When typed input would leave the text as just a point, "0." is inserted instead.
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
				// Returning "" drops the insertion, e.g. in FTB mode "12.34" plus a typed 5 gives
				// "12.345", three decimals, so it is refused.
				if(strNumAfterDecimal.length()>maxDecimals)
					return "";
			}
			return super.filter(source, start, end, dest, dstart, dend);
		}		
	}
}
