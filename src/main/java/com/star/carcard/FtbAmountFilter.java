/*
 * Limits an amount field by the text it would hold after each edit. Text with no point may have at
 * most 8 characters. Text with a point may have at most 2 decimals, or 4 when the activity's trade
 * type is not TRADE_TYPE_FTB. The limit is re-chosen on every keystroke, and while the activity is
 * busy every check is skipped.
 */
package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

class FtbAmountFilter extends DigitsKeyListener {
	BuyFTBActivity activity = null;
	int maxLength = 8;
	int maxDecimals = 2;
	
    FtbAmountFilter(BuyFTBActivity act,boolean sign, boolean decimal) {
        super(sign, decimal); 
        activity = act;
    }

	@Override
    public CharSequence filter(CharSequence source, int start, int end,
            Spanned dest, int dstart, int dend) {
		if (activity.busy) return super.filter(source, start, end, dest, dstart, dend);
		
		String strRet = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
		
		if (activity.tradeType == BuyFTBActivity.TRADE_TYPE_FTB) maxDecimals = 2;
		else maxDecimals = 4;
		
        // A point typed alone into empty text is inserted as "0." instead. end > start means
        // characters are being inserted rather than deleted.
        if (strRet.equals(".") && end > start) {
        	return "0.";
        } else if (strRet.toString().indexOf(".") == -1) {
        	int intLen = strRet.length();
        	if(intLen > maxLength){
        		return "";
        	}
        } else {
        	String strRet1 = strRet.substring(strRet.indexOf(".") + 1);
        	if (strRet1.length() > maxDecimals) {
        		return "";
        	}
        } 
        return super.filter(source, start, end, dest, dstart, dend);
	}
}
