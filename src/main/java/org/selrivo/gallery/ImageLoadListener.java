/*
 * An image-loading callback that sizes a zoom view to each bitmap it loads.
 */
package org.selrivo.gallery;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Once an image has loaded into a ZoomImageView, its target size becomes the bitmap's size and the
 * view fits it to the screen again.
 */
class ImageLoadListener extends SimpleImageLoadingListener {
	/**
	 * The adapter argument is not kept.
	 */
	ImageLoadListener(ImageAdapter adapter) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The view must be a ZoomImageView, or the cast throws ClassCastException. Both target
		// sizes are set before resetScale is called.
		ZoomImageView imageView = (ZoomImageView) view;
		imageView.setTargetWidth(loadedImage.getWidth());
		imageView.setTargetHeight(loadedImage.getHeight());
		imageView.resetScale();
	}
}
