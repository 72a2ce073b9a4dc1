/*
 * Filters keystrokes for the amount field of weixinPayActivity. While the activity's payStarted
 * flag is set, input goes straight to the plain DigitsKeyListener filter. Otherwise the text that
 * would result is checked first and the key is dropped if the limits are broken. A lone "."
 * becomes "0.".
 */
package com.star.carcard;

import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import org.selrivo.AppUtils;

class AmountKeyListener2 extends  DigitsKeyListener{


    /**
     * Limits on digits before and after the decimal point. For example, "123456789" has 9 integer
     * digits and is rejected.
     */
    int maxIntegerDigits = 8;
    int maxFractionDigits = 3;

    final weixinPayActivity activity;

    AmountKeyListener2(weixinPayActivity activity, boolean sign, boolean decimal) {
        super(sign, decimal);
        this.activity = activity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end,
                               Spanned dest, int dstart, int dend) {

        if (activity.payStarted) {

            return super.filter(source, start, end, dest, dstart, dend);

        } else {

            // Checks the text that results from replacing dstart..dend with the inserted text. For
            // example, "12.345" plus "6" gives 4 fraction digits and is rejected with "".
            String destAndSource = AppUtils.textAfterInput(source, start, end, dest, dstart, dend);

            // Turns a lone "." into "0." only when something was inserted, so a delete that leaves
            // "." is not rewritten.
            if (destAndSource.equals(".") && end > start) {

                return "0.";

            } else {
                // 限制整数位数和小数位数

                if (destAndSource.toString().indexOf(".") == -1) {
                    if (destAndSource.length() > maxIntegerDigits)

                        return "";
                } else {

                    // Only the text after the first point is counted, so "1.234" passes and
                    // "1.2345" is dropped.
                    if (destAndSource.substring(
                            destAndSource.indexOf(".") + 1).length() > maxFractionDigits)

                        return "";
                }

                return super.filter(source, start, end, dest, dstart, dend);
            }

        }
    }
}
