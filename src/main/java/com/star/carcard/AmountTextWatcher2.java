package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

/**
 * Converts user-typed FTB into RMB at exchangeRate.
 */
class AmountTextWatcher2 implements TextWatcher {
    
    final moneyExchangeActivity activity;
    
    AmountTextWatcher2(moneyExchangeActivity activity) {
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
        // This runs only while the FTB field is the source. hasFtbInput stays raised during
        // setText, so the RMB field's watcher and key filter treat the change as programmatic and
        // do not convert back.
        if (!activity.hasFtbInput && !activity.hasRmbInput && activity.hasPendingCheck) {
            activity.hasFtbInput = true;
            double ftb = AppUtils.toDouble(activity.etFtb.getText().toString().trim());
            // RMB equals FTB divided by exchangeRate to 8 places, then rounded to 2 decimals for
            // display; 30 FTB at rate 4 gives 7.5.
            double result = AppUtils.divide(ftb, activity.exchangeRate, 8);
            activity.etRmb.setText(AppUtils.roundDecimal(result, 2));
            activity.hasFtbInput = false;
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
