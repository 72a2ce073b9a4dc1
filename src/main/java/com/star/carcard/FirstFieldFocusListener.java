/*
 * Focus on etFtb sets hasPendingCheck, clears hasRmbInput and empties etFtb; losing focus clears
 * hasPendingCheck. The text watchers test these flags to choose which field converts into the
 * other.
 */
package com.star.carcard;

import android.view.View;

class FirstFieldFocusListener implements View.OnFocusChangeListener {
    final moneyExchangeActivity activity;
    
    FirstFieldFocusListener(moneyExchangeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.hasPendingCheck = true;
            activity.hasRmbInput = false;
            activity.etFtb.setText("");
        } else
            activity.hasPendingCheck = false;

    }

}
