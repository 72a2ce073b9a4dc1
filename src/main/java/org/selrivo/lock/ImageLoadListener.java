/*
 * Reacts to how a banner image load started by ScreenLockActivity.loadBanner ends. On failure it
 * falls back to the previously saved link; on success it saves the current link as that fallback.
 * Either way it then asks the server for a new banner, whose reply reaches ScreenUpdateHandler as
 * type 248.
 */
package org.selrivo.lock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.selrivo.AppUtils;

class ImageLoadListener extends SimpleImageLoadingListener {
	final ScreenLockActivity activity;
	
	ImageLoadListener(ScreenLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {	
		AppUtils.LoadPrevLinkPrefs(activity.mContext);
		// After the failure the previous link is the one in myglobal. If it is also empty, the
		// banner is cleared and marked default, so the 248 reply loads its image straight into
		// backImage.
		if(activity.myglobal.bannerLink.getImageUrl().equals("")){
			activity.backImage.setImageBitmap(null);
			activity.useDefaultBanner = true;
		}
		else
			activity.imageLoader.displayImage(activity.myglobal.bannerLink.getImageUrl(),activity.backImage, activity.optionsBanner);
		activity.requestBanner();		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// Only a link whose image actually loaded becomes the fallback for a later failure.
		AppUtils.SavePrevLinkPrefs (activity.mContext);
		activity.useDefaultBanner = false;
		activity.requestBanner();	
	}
}
