/*
 * Resizes an ImageView once its bitmap has loaded, so the image takes a width derived from the
 * shared emoji base size and keeps its own aspect ratio. ListItemAdapter attaches it to "xiazai"
 * rows; the start and failure callbacks have empty bodies.
 */
package org.selrivo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

class AdaptiveImageListener extends SimpleImageLoadingListener {
	
	final ListItemAdapter adapter;
	
	AdaptiveImageListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onLoadingStarted(String imageUri, View view) {
		
	}
	
	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		
	}
	
	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

		ImageView imageView = (ImageView) view;
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		
		// fit the width, keep the aspect ratio
		int imageWidth = adapter.global.emojiBaseSize - AppUtils.dpToPx(adapter.context, 10.0F);
		// For example, if emojiBaseSize is 310 and dpToPx(10) returns 10, the width is 300; a
		// 600x400 bitmap then gives 300 * (400 / 600) = 200, truncated by the cast.
		int imageHeight = (int)((float)imageWidth * ((float)loadedImage.getHeight() / (float)loadedImage.getWidth()));
		
		// The params class must match the ImageView's parent layout, here a LinearLayout;
		// RelativeImageSizeListener does the same for a RelativeLayout parent.
		LinearLayout.LayoutParams relative = new LinearLayout.LayoutParams(imageWidth, imageHeight); 
		imageView.setLayoutParams(relative);
	}

}
