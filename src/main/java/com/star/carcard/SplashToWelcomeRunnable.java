/*
 * Runnable that starts welcome_activity from the splash activity and then finishes the splash
 * activity, so it leaves the back stack.
 */
package com.star.carcard;

import android.content.Intent;

class SplashToWelcomeRunnable implements Runnable {

	final splashActivity activity;
    
	SplashToWelcomeRunnable( splashActivity activity )
    {
        this.activity = activity;
    }

    public void run() {
    	Intent intent = new Intent(activity.mContext, welcome_activity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
