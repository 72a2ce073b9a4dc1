/*
 * Positive button of the forgot-password dialog. It saves the SMS credentials, broadcasts
 * FinishActivity, starts splashActivity and finishes the current activity.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class LogoutClickListener implements DialogInterface.OnClickListener {
    final ForgetPwdHandler handler;

    LogoutClickListener(final ForgetPwdHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.handler.activity.saveSmsCredentials();
        this.handler.activity.context.sendBroadcast(new Intent("com.star.carcard.action.FinishActivity"));
        final Intent intent = new Intent(this.handler.activity.getApplicationContext(), splashActivity.class);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so activities above an existing
        // splashActivity are cleared.
        intent.addFlags(67108864);
        this.handler.activity.startActivity(intent);
        this.handler.activity.finish();
    }
}
