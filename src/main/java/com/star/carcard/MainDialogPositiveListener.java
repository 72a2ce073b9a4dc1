/*
 * Dialog button listener for wodermainActivity whose only action, when the button is pressed, is a
 * call to the activity's gotoLogin().
 */
package com.star.carcard;

import android.content.DialogInterface;

class MainDialogPositiveListener implements DialogInterface.OnClickListener {
    final wodermainActivity activity;

    MainDialogPositiveListener(wodermainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.gotoLogin();
    }
}
