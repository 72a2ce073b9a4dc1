/*
 * Dialog button listener whose click does nothing, so pressing the button only closes the dialog.
 */
package com.star.carcard;

import android.content.DialogInterface;

class EmptyDialogClickListener2 implements DialogInterface.OnClickListener {
    final txtdetailActivity activity;

    EmptyDialogClickListener2(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
