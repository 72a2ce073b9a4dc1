/*
 * Listener for the cancel button of the low-balance dialog that OrderListHandler builds; clicking
 * it takes no action.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {
    final OrderListHandler handler;

    NoopDialogListener(OrderListHandler handlerP) {
        handler = handlerP;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // do nothing.
    }
}
