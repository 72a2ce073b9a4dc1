/*
 * Dialog button listener that takes no action when clicked; the splash activity it holds is not
 * used.
 */
package com.star.carcard;

import android.content.DialogInterface;

class SplashDismissClickListener implements DialogInterface.OnClickListener {

	final splashActivity activity;
    
    SplashDismissClickListener( splashActivity activity )
    {
        this.activity = activity;
    }
    
    public void onClick(DialogInterface arg0, int arg1) {        
    }
}
