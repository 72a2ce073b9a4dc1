/*
 * Runnable whose run method calls requestConfig on the splash activity it was built with.
 */
package com.star.carcard;

class SplashStepRunnable implements Runnable {

	final splashActivity activity;
    
    SplashStepRunnable( splashActivity activity )
    {
        this.activity = activity; 
    }
    
    public void run() {
    	activity.requestConfig();
    }
}
