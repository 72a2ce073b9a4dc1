/*
 * Mirror of the first-field listener for etRmb: focus sets hasRmbInput, clears hasPendingCheck and
 * empties etRmb, so typing there converts RMB into FTB; losing focus clears hasRmbInput.
 */
package com.star.carcard;

import android.view.View;

class SecondFieldFocusListener implements View.OnFocusChangeListener {
    final moneyExchangeActivity activity;
    
    SecondFieldFocusListener(moneyExchangeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                activity.hasRmbInput = true;
                activity.hasPendingCheck = false;
                activity.etRmb.setText("");
            } else
                activity.hasRmbInput = false;
    }

}
