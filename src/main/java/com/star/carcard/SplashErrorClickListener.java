/*
 * Dialog button listener for the alert that SplashHandler shows when info1 is "1". Pressing it
 * still calls the splash activity's enterMainDelayed.
 */
package com.star.carcard;

import android.content.DialogInterface;

class SplashErrorClickListener implements DialogInterface.OnClickListener {
    final SplashHandler handler;

    SplashErrorClickListener(final SplashHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
        this.handler.activity.enterMainDelayed();
    }
}
