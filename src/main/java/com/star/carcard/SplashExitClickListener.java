/*
 * Dialog button listener that finishes the splash activity it was built with when the button is
 * clicked.
 */
package com.star.carcard;

import android.content.DialogInterface;

class SplashExitClickListener implements DialogInterface.OnClickListener {

	final splashActivity activity;
    
    SplashExitClickListener( splashActivity activity )
    {
        this.activity = activity;
    }
        
    public void onClick(DialogInterface arg0, int arg1) {
        activity.finish();
    }
}
