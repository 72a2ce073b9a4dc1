/*
 * Runnable that starts dengluActivity from the splash activity and then finishes the splash
 * activity, so it leaves the back stack.
 */
package com.star.carcard;

import android.content.Intent;

class SplashToLoginRunnable implements Runnable {

	final splashActivity activity;
    
    SplashToLoginRunnable( splashActivity activity )
    {
        this.activity = activity;
    }

    public void run() {
    	Intent intent = new Intent(activity.mContext, dengluActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
