/*
 * Dialog button listener that sends the SET_CLOSE broadcast through the detail screen's context
 * and then calls that screen's goToLogin, in that order.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class CloseDialogListener implements DialogInterface.OnClickListener {

    CloseDialogListener(final shoplearnDetail shoplearndetail) {
        this.detail = shoplearndetail;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.detail.mContext.sendBroadcast(new Intent("com.star.carcard.action.SET_CLOSE"));
        this.detail.goToLogin();
    }

    final shoplearnDetail detail;
}
