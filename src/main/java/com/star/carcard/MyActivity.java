/*
 * Base activity that makes sure the shared application state is ready before a subclass uses it.
 * On creation and on every resume, it initialises the cache directory and image sizes while
 * MyGlobal.emojiBaseSize is still 0, and it restores the user session when no member or member
 * index is present.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

public abstract class MyActivity extends Activity {

	protected MyGlobal myGlobal;
	protected Context context;
	public ProgressDialog progressDialog = null;	
	private boolean resumed = false;
	private final Object lock = new Object();
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
    	
		myGlobal = (MyGlobal)getApplicationContext();
    	context = this;
        
	    // A zero emojiBaseSize is taken as the sign that initCacheDir and computeImageSizes have
	    // not run yet.
	    if (MyGlobal.emojiBaseSize == 0) {
	        AppUtils.initCacheDir (context);
	        AppUtils.computeImageSizes (context);
	    }

	    // The session is restored when member is null, when its index is null, or when the index
	    // is an empty string.
	    if (myGlobal.member == null || myGlobal.member.getMemberIdx() == null || myGlobal.member.getMemberIdx().length() < 1)  {
	        AppUtils.restoreUserSession (context);
		} 
    }
    
    @Override
    protected void onResume() {  
    	
        super.onResume();
        
        // Repeating the checks on resume restores any state found missing after creation, not only
        // at first launch.
        if (myGlobal == null) myGlobal = (MyGlobal)getApplicationContext();
        
	    if (MyGlobal.emojiBaseSize == 0) {
	        AppUtils.initCacheDir (context);
	        AppUtils.computeImageSizes (context);
	    }
        
        if (myGlobal.member == null || myGlobal.member.getMemberIdx() == null || myGlobal.member.getMemberIdx().length() < 1) {
            AppUtils.restoreUserSession(context);
        }
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    		
        super.onConfigurationChanged(newConfig);
    }
}
