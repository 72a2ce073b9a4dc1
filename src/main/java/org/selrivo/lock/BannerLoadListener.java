/*
 * Reacts to the end of a lock-screen banner load through the activity that the handler holds.
 */
package org.selrivo.lock;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import org.selrivo.AppUtils;

/**
 * Loads the banner that request 248 brought while the lock showed none. A banner that shows is
 * kept as the one to fall back on; one that fails leaves the lock on its default, so the next
 * 248 reply tries again.
 */
class BannerLoadListener extends SimpleImageLoadingListener {
	final ScreenUpdateHandler handler;

	BannerLoadListener(ScreenUpdateHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// On failure the image is cleared and useDefaultBanner is set, so the default banner
		// remains.
		handler.activity.backImage.setImageBitmap(null);
		handler.activity.useDefaultBanner = true;
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The link is recorded in the preferences through AppUtils.SavePrevLinkPrefs only after a
		// load completes.
		AppUtils.SavePrevLinkPrefs(handler.activity.mContext);
	}
}
