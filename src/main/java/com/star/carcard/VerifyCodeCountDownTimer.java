/*
 * Counts down on the verification-code button of the handler's activity. Each tick shows the
 * remaining seconds on a grey background, and the end restores the normal label and blue
 * background and enables the button again.
 */
package com.star.carcard;

import android.graphics.Color;
import android.os.CountDownTimer;

class VerifyCodeCountDownTimer extends CountDownTimer {

    VerifyCodeCountDownTimer(VerifyCodeHandler handler, long
            millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.handler = handler;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, e.g. 59500 ms left shows 59.
        this.handler.activity.codeButton.setText(
                this.handler.activity.getString(R.string.str_verify_code_timer,
                        millisUntilFinished / 1000));
        this.handler.activity.codeButton.setBackgroundColor(Color.parseColor("#999999"));

    }

    @Override
    public void onFinish() {
        this.handler.activity.codeButton.setText(this.handler.activity.getString(
                R.string.str_get_verify_code));
        this.handler.activity.codeButton.setBackgroundColor(Color.parseColor("#00a0e8"));
        this.handler.activity.codeButton.setEnabled(true);
    }

    final VerifyCodeHandler        handler;
}
