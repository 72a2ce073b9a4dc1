package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

/**
 * Converts user-typed RMB into FTB at exchangeRate.
 */
class PriceTextWatcher implements TextWatcher {
    final moneyExchangeActivity activity;
    
    PriceTextWatcher(moneyExchangeActivity activity) {
        this.activity = activity;
    }
    
    /**
     * This method is called to notify you that, within <code>s</code>, the
     * count characters beginning at <code>start</code> have just replaced old
     * text that had length <code>before</code>. It is an error to attempt to
     * make changes to <code>s</code> from this callback.
     * 
     * @param s
     *            -
     * @param start
     *            -
     * @param before
     *            -
     * @param count
     *            -
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This runs only while the RMB field is the source. hasFtbInput stays raised during
        // setText, so the FTB watcher and key filter treat the change as programmatic.
        if (!activity.hasFtbInput && !activity.hasPendingCheck
                && activity.hasRmbInput) {
            double sell = AppUtils.toDouble(activity.etRmb.getText().toString().trim());
            // With a zero or negative rate, the FTB field is left unchanged.
            if (activity.exchangeRate > 0) {
               activity.hasFtbInput = true;
               // FTB equals RMB times exchangeRate, rounded to 3 decimals; 2.5 RMB at rate 4 gives
               // 10.
               double result = AppUtils.multiply(sell, activity.exchangeRate);
               activity.etFtb.setText(AppUtils.roundDecimal(result, 3));
               activity.hasFtbInput = false;
            }
        }
    }

    /**
     * This method is called to notify you that, within <code>s</code>, the
     * count characters beginning at <code>start</code> are about to be replaced
     * by new text with length <code>after</code>. It is an error to attempt to
     * make changes to <code>s</code> from this callback.
     * 
     * @param s
     *            -
     * @param start
     *            -
     * @param count
     *            -
     * @param after
     *            -
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    /**
     * This method is called to notify you that, somewhere within
     * <code>s</code>, the text has been changed. It is legitimate to make
     * further changes to <code>s</code> from this callback, but be careful not
     * to get yourself into an infinite loop, because any changes you make will
     * cause this method to be called again recursively. (You are not told where
     * the change took place because other afterTextChanged() methods may
     * already have made other changes and invalidated the offsets. But if you
     * need to know here, you can use setSpan in
     * {@link #onTextChanged(CharSequence, int, int, int)} to mark your place
     * and then look up from here where the span ended up.
     * 
     * @param s
     *            -
     */
    @Override
    public void afterTextChanged(Editable s) {
    }

}
