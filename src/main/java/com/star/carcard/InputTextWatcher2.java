/*
 * Keeps the detail screen's send control enabled only while its content edit box holds text, and
 * rechecks this on every text change.
 */
package com.star.carcard;

import android.text.Editable;
import android.text.TextWatcher;

class InputTextWatcher2 implements TextWatcher {
    final shoplearnDetail detail;

    InputTextWatcher2(final shoplearnDetail detail) {
        this.detail = detail;
    }

    @Override
    public void afterTextChanged(final Editable editable) {
    }

    @Override
    public void beforeTextChanged(final CharSequence charSequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence charSequence, final int start, final int before, final int count) {
        // Reads the contentEdit field itself rather than the callback's charSequence. An empty box
        // disables sending and any other length enables it.
        if (this.detail.contentEdit.getText().length() == 0) {
            this.detail.setSendEnabled(false);
            return;
        }
        this.detail.setSendEnabled(true);
    }
}
