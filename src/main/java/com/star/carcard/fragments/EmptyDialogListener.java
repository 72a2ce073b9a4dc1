/*
 * Does nothing when clicked; it is the cancel button of the low-balance dialog, so choosing it
 * only closes the dialog.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class EmptyDialogListener implements DialogInterface.OnClickListener
{
    final DingdanMessageHandler parentHandler;

    EmptyDialogListener(DingdanMessageHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
