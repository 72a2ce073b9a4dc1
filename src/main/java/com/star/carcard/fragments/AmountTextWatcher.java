/*
 * While the amount field is focused, recomputes the preview in amountResultText on each change:
 * the typed amount times the fragment's exchangeRate, with the 车主币 suffix. The fragment's
 * updatingText flag is held true around the update, which also keeps this method from running
 * again meanwhile.
 */
package com.star.carcard.fragments;

import android.text.Editable;
import android.text.TextWatcher;

import org.selrivo.AppUtils;

class AmountTextWatcher implements TextWatcher {
    final InviteRewardFragment fragment;

    AmountTextWatcher(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if(!this.fragment.updatingText && this.fragment.amountFocused) {
            this.fragment.updatingText = true;
            // 计算后数据
            double result = AppUtils.multiply(
                    AppUtils.toDouble(this.fragment.amountInput.getText().toString().trim()),
                    AppUtils.toDouble(this.fragment.exchangeRate));
            // A zero product, e.g. while exchangeRate is still its initial "0", shows only the
            // suffix; otherwise e.g. "3" at rate "0.5" gives 1.5, rounded to 2 places.
            if(result == 0.0D) {
                this.fragment.amountResultText.setText("枚车主币");
            } else {
                this.fragment.amountResultText.setText(AppUtils.roundDecimal(result, 2) + "枚车主币");
            }

            this.fragment.updatingText = false;
        }

    }

    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    public void afterTextChanged(Editable s) {
    }
};
