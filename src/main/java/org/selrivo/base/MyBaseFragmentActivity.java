/*
 * Base for fragment screens. In onCreate it caches the application object as MyGlobal and the
 * activity as a context, and sets up the cache directory and image sizes while
 * MyGlobal.emojiBaseSize is still 0. It then restores the saved user session if the member id or
 * OAuth token is missing, and builds the image-loader display options. onResume repeats the same
 * steps, so subclasses can rely on these fields after calling super. Unlike MyBaseActivity it
 * neither sets needLogin nor opens the database.
 */
package org.selrivo.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.R;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

public abstract class MyBaseFragmentActivity extends FragmentActivity{
    public MyGlobal appGlobal;
    public Context activityContext;

    public ProgressDialog progressDialog = null;
    public FrameLayout frameLayout = null;
    
    /**
     * Shared Universal Image Loader singleton; the option fields below start null and are filled
     * lazily by initImageOptions.
     */
    public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions optionsPortrait = null;
	public DisplayImageOptions optionsPortraitRgb565 = null;
	public DisplayImageOptions optionsPortraitCached = null;
	public DisplayImageOptions optionsHeadNoMemory = null;
	public DisplayImageOptions optionsExtra = null;
	
    /**
     * Writes and reads of threadFlag both synchronize on threadFlagLock, so a value set on a
     * worker thread is visible to the UI thread and the other way round.
     */
    public void setThreadFlag(boolean threadFlag) {
        synchronized (threadFlagLock) {
            this.threadFlag = threadFlag;
        }
    }
    public boolean getThreadFlag() {
        synchronized (threadFlagLock) {
            return threadFlag;
        }
    }
    private boolean threadFlag = false;
    private final Object threadFlagLock = new Object();
    
    
	/**
	 * Builds each option set only when its field is null, so the repeat call from onResume reuses
	 * the existing objects. Each set names the placeholder drawable shown while loading, for an
	 * empty URI and on failure.
	 */
	private void initImageOptions() {
		if (optionsPortrait == null)
		{
			optionsPortrait = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_man) // resource or
																// drawable
					.showImageForEmptyUri(R.drawable.default_man) // resource or
																	// drawable
					.showImageOnFail(R.drawable.default_man) // resource or
																// drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.build();
		}
		// RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4 and drops alpha, halving
		// bitmap memory; a 100x100 image takes 20,000 bytes rather than 40,000.
		if (optionsPortraitRgb565 == null){
			optionsPortraitRgb565 = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_bg_100)
					// resource or drawable
					.showImageForEmptyUri(R.drawable.head_bg_100)
					// resource or drawable
					.showImageOnFail(R.drawable.head_bg_100)
					// resource or drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
		// Same settings as optionsPortrait, built as a separate object.
		if (optionsPortraitCached == null){
			optionsPortraitCached = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.default_man)
					// resource or drawable
					.showImageForEmptyUri(R.drawable.default_man)
					// resource or drawable
					.showImageOnFail(R.drawable.default_man)
					// resource or drawable
					.cacheInMemory(true).cacheOnDisc(true)
					.build();
		}
		// Caches on disk only, so each display decodes the bitmap again instead of keeping it in
		// memory.
		if (optionsHeadNoMemory == null){
			optionsHeadNoMemory = new DisplayImageOptions.Builder()
					.showStubImage(R.drawable.head_bg_100)
					// resource or drawable
					.showImageForEmptyUri(R.drawable.head_bg_100)
					// resource or drawable
					.showImageOnFail(R.drawable.head_bg_100)
					// resource or drawable
					
					.cacheOnDisc(true)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.build();
		}
}
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	appGlobal = (MyGlobal) this.getApplicationContext();
        activityContext = this;
        // An emojiBaseSize of 0 means the per-process setup has not run yet; once
        // computeImageSizes sets it, later activities skip both calls.
        if (MyGlobal.emojiBaseSize == 0){
        	AppUtils.initCacheDir(activityContext);
        	AppUtils.computeImageSizes(activityContext);
        }
        
        if (appGlobal.member == null || appGlobal.member.getMemberIdx() == null || appGlobal.member.getMemberIdx().length() < 1){
        	AppUtils.restoreUserSession(activityContext);
        }
        initImageOptions();
        // Runs after initImageOptions. When member is null, both this check and the id check above
        // call restoreUserSession.
        if (appGlobal.member == null || appGlobal.member.getOauthToken() == null || appGlobal.member.getOauthToken().length() < 1){
        	AppUtils.restoreUserSession(activityContext);
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
    	// Re-fetches the application object if it is null, because the member checks below
    	// dereference it.
    	if (appGlobal == null){
    		appGlobal = (MyGlobal) this.getApplicationContext();
    	}
        if (appGlobal.member == null || appGlobal.member.getMemberIdx() == null || appGlobal.member.getMemberIdx().length() < 1){
        	AppUtils.restoreUserSession(activityContext);
        }
        if (MyGlobal.emojiBaseSize == 0){
        	AppUtils.initCacheDir(activityContext);
        	AppUtils.computeImageSizes(activityContext);
        }
        if (appGlobal.member == null || appGlobal.member.getOauthToken() == null || appGlobal.member.getOauthToken().length() < 1){
        	AppUtils.restoreUserSession(activityContext);
        }
        initImageOptions();
    }
    
    @Override
    protected void onPause() {
        super.onPause();
    }
    
}
