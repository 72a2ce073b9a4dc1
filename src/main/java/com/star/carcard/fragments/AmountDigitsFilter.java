/*
 * Limits what can be typed into the fragment's amount field to digits with one optional point,
 * with at most 8 digits while no point is present and at most 3 after it; while the fragment's
 * updatingText flag is set, only DigitsKeyListener's own check applies.
 */
package com.star.carcard.fragments;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

// 输入框校验
class AmountDigitsFilter extends DigitsKeyListener {
    int beforeDecimal = 8;
    // 小数点后三位
    int afterDecimal = 3;

    final InviteRewardFragment fragment;

    AmountDigitsFilter(InviteRewardFragment fragment, boolean sign, boolean decimal) {
        super(sign, decimal);
        this.fragment = fragment;
    }

    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        if(this.fragment.updatingText) {
            return super.filter(source, start, end, dest, dstart, dend);
        } else {
            // Builds the resulting text from the cursor position and the replaced
            // range.
            String tempText = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);
            // This applies only when characters are being inserted (end > start) and the whole
            // result would be a lone point, e.g. typing "." into an empty field.
            if(tempText.equals(".") && end > start) {
                // 数字左边自动补0
                return "0.";
            } else {
                if(tempText.toString().indexOf(".") == -1) {
                    // 整数最多8位
                    if(tempText.length() > this.beforeDecimal) {
                        // An empty return drops the insertion; e.g. a ninth digit typed into
                        // "12345678" gives length 9 > 8 and is rejected.
                        return "";
                    }
                } else {
                    // Once a point exists, only the part after the first point is measured, e.g.
                    // "12.3456" keeps "3456", length 4 > 3, so it is rejected.
                    tempText = tempText.substring(tempText.indexOf(".") + 1);
                    // 小数点后， 三位
                    if(tempText.length() > this.afterDecimal) {
                        return "";
                    }
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }
        }
    }
};
