/*
 * TabActivity base that caches the application object as MyGlobal and the activity as a context in
 * onCreate. onResume re-fetches the application object when it is null, before calling super.
 */
package org.selrivo.base;

import android.app.ProgressDialog;
import android.app.TabActivity;
import android.content.Context;
import android.os.Bundle;

import org.selrivo.MyGlobal;

public abstract class MyBaseTabActivity extends TabActivity {
    public MyGlobal appGlobal;
    public Context activityContext;

    public ProgressDialog progressDialog = null;
    
    private boolean threadFlag = false;
    private final Object threadFlagLock = new Object();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	appGlobal = (MyGlobal) this.getApplicationContext();
        activityContext = this;
    }

    @Override
    protected void onResume() {
    	// Runs ahead of super.onResume so that appGlobal is set before any resume work that reads
    	// it.
    	if (appGlobal == null){
    		appGlobal = (MyGlobal) this.getApplicationContext();
    	}
        super.onResume();
    }
}
