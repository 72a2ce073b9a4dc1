/*
 * Runnable that calls sendTypeMessage(200) on smsActionActivity; 200 is the type that
 * ForgetPwdHandler acts on.
 */
package com.star.carcard;

class ShowForgetPwdRunnable implements Runnable {
    final smsActionActivity activity;

    ShowForgetPwdRunnable(final smsActionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.sendTypeMessage(200);
    }
}
