/*
 * Runnable that, when run, calls requestConfig on the activity held by the SplashHandler it was
 * built with.
 */
package com.star.carcard;

class ReloadRunnable implements Runnable {

	final SplashHandler owner;
    
    ReloadRunnable( SplashHandler p )
    {
        this.owner = p; 
    }
    
    public void run()
    {
        owner.activity.requestConfig();
    }
}
