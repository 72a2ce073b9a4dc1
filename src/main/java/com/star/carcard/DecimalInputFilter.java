/*
 * Limits typed amounts in the recharge field to 8 integer digits or 3 decimal digits, checked on
 * the text as it would read after the edit. Edits made by the program while activity.busy is true
 * pass straight to DigitsKeyListener, which still applies its own sign and decimal rules.
 */
package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

class DecimalInputFilter extends DigitsKeyListener {
		 /** 
	     * 最大整数位数 
	     */  
	    int maxIntegerDigits; 
	    /** 
	     * 最大小数位数 
	     */  
	    int maxDecimalDigits; 
	    
	    final zhifubaoActivity activity;
	    
	    DecimalInputFilter(zhifubaoActivity parent, boolean sign, boolean decimal) {
	    	super(sign,decimal);
	    	
	    	activity = parent;
	    	// A limit applies only when the text has no dot: "12345678" followed by a typed "9"
	    	// gives 9 digits and is rejected.
	    	maxIntegerDigits = 8;
	        // Example: "1.234" followed by a typed "5" leaves "2345" after the dot, which is 4
	        // characters, so the edit is rejected.
	        maxDecimalDigits = 3;
	    }
	     
	    /** 
	     * {@inheritDoc} 
	     */  
	    @Override  
	    public CharSequence filter(CharSequence source, int start, int end,Spanned dest, int dstart, int dend) 
	    {  
	    	
	    	/* 程序内更新金额时不做位数限制 */
	    	if(activity.busy){	
	    		return super.filter(source, start, end, dest, dstart, dend);
            }
    
	        // The check takes the text as it reads with the new characters in place of the replaced
	        // range.
	        String tempStr=AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
	        // A dot typed into an empty field becomes "0."; the end > start check keeps deletions
	        // that leave "." from being rewritten.
	        if(tempStr.equals(".") && end > start){
	        	// This replacement bypasses super.filter and is inserted as it is.
	        	return "0.";
	        }
	        if(tempStr.toString().indexOf(".") == -1){
		        if(tempStr.length() > maxIntegerDigits){
		        	// Returning "" drops the typed characters, so the field keeps its previous
		        	// text.
		        	return "";  
		        }
	        }else{
		         /** 
		          * 获取小数后的字符串的长度，若大于限制的长度，不能再输入 
		         */  
		        String decimalStr = tempStr.substring(tempStr.indexOf(".") + 1);
		        // Once a dot is present, only the part after it is limited; the digits before it
		        // are not counted here.
		        if (decimalStr.length() > maxDecimalDigits) {
		            return "";  
		        }
	        }
	         
	        // 匹配的话可以输入  
	        return super.filter(source, start, end, dest, dstart, dend);  
	    }  
}
