/*
 * Recomputes withdrawActivity's derived figures on each edit of amountInput. These are the parsed
 * coin amount, that amount after deducting percent, and, when expPerUnit is positive, the number
 * of units the amount spans. Only onTextChanged does any work.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

class WithdrawInputWatcher implements TextWatcher {
    final withdrawActivity activity;

    WithdrawInputWatcher(withdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start,
                                  int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start,
                              int before, int count) {
        // Reads the field itself rather than the s argument. The one parsed value drives all three
        // outputs.
        long coins = AppUtils.toLong(activity.amountInput.getText().toString());
        activity.coinText.setText(coins + "");
        // Example: 1000 coins with percent 5 gives 1000 * 95 / 100 = 950 before it is rounded to 2
        // places.
        activity.realCoinText.setText(AppUtils.roundDecimal(coins * (100f - activity.percent) / 100f, 2));
        // The guard avoids dividing by zero; when it fails, currentExpText keeps its previous
        // value.
        if (activity.expPerUnit > 0) {
            // rounded up to whole units
            activity.currentExpText.setText((int) ((coins + activity.expPerUnit - 1) / activity.expPerUnit) + "");
        }
    }
}
