/*
 * Dialog button listener for wodermainActivity with an empty body, so the press has no effect of
 * its own.
 */
package com.star.carcard;

import android.content.DialogInterface;

class MainDialogDismissListener implements DialogInterface.OnClickListener {
    final wodermainActivity activity;

    MainDialogDismissListener(wodermainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
