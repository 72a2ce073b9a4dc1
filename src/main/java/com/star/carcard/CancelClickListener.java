/*
 * Dialog button listener that closes the forgot-password screen by finishing the activity held by
 * the given ForgetPwdHandler, without logging in.
 */
package com.star.carcard;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final ForgetPwdHandler handler;

    CancelClickListener(final ForgetPwdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.handler.activity.finish();
    }
}
