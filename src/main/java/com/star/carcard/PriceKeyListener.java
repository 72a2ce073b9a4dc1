package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

/**
 * Limits RMB input to 8 integer and 2 decimal digits. While hasFtbInput marks a programmatic
 * update, only the base digit filter applies.
 */
class PriceKeyListener extends DigitsKeyListener {
    
    final moneyExchangeActivity activity;
    
    //整数部份最大位数
    int maxIntegerDigits = 8;
    
    //小数部份最大位数
    int maxDecimalDigits = 2;
    
    PriceKeyListener(moneyExchangeActivity activity, boolean sign, boolean decimal) {
        super(sign, decimal);
        this.activity = activity;
    }
    
    @Override
    public CharSequence filter(CharSequence source, //输入的文字
            int start, //开始位置，一般为0
            int end, //结束位置，一般为source.length()，#是某些情况下source会变化（如柬埔寨语）
            Spanned dest, //输入之前文本框内容。 
            int dstart, //原内容开始位置，为0
            int dend ) { //原内容结束位置，一般为光标所在位置，#同source变化
        //计算已出现数字按键时，需要把之前输入的值考虑进来一并比较
        CharSequence rv = "";
        if (activity.hasFtbInput) {
           rv = super.filter(source, start, end, dest, dstart, dend);
        } else {
           // The limit counts the field text as it would read with the new input in place: "1.23"
           // plus "4" at the end makes 3 decimals and is rejected.
           String text = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
           // A lone dot in an empty field becomes "0.".
           if (text.equals(".") && end > start) { 
               rv = "0.";
           } else {
               //按小数点分割判断输入值是否符合要求
               if (text.toString().indexOf(".") == -1) {
                   if (text.length() > maxIntegerDigits) 
                       return "";
               } else if (text.substring(text.indexOf(".") + 1).length() > maxDecimalDigits) { 
                   return "";
               }
               rv = super.filter(source, start, end, dest, dstart, dend);
           }
        }
        return rv;
    }

}
