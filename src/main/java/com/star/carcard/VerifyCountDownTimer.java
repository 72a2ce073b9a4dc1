/*
 * Drives the verification-code button while it is disabled. Each tick shows the remaining seconds
 * with a fixed background color, and the finish restores the label and a second color and enables
 * the button. The button is reached through the parent handler's activity.
 */
package com.star.carcard;

import android.graphics.Color;
import android.os.CountDownTimer;

class VerifyCountDownTimer extends CountDownTimer {

    final VerifyCodeMessageHandler parentHandler;

    VerifyCountDownTimer(VerifyCodeMessageHandler parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.parentHandler = parent;
    }

    @Override
    public void onTick(long arg0) {
        // Remaining milliseconds are cut to whole seconds, e.g. 59400 becomes 59, and formatted
        // into str_verify_code_timer.
        parentHandler.activity.codeButton.setText(parentHandler.activity.getString(R.string.str_verify_code_timer, arg0 / 1000));
        parentHandler.activity.codeButton.setBackgroundColor(Color.parseColor("#999999"));
    }

    @Override
    public void onFinish() {
        parentHandler.activity.codeButton.setText(parentHandler.activity.getString(R.string.str_get_verify_code));
        parentHandler.activity.codeButton.setBackgroundColor(Color.parseColor("#00a0e8"));
        // Enabling the button here is the only place in this code that lets the user ask for a new
        // code again.
        parentHandler.activity.codeButton.setEnabled(true);
    }
}
