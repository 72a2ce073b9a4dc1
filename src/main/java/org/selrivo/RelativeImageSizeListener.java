package org.selrivo;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

/**
 * Once a "product_photo" image loads, switches it to FIT_CENTER and gives it a width of the shared
 * emoji base size less 10 dp, with a height scaled to the bitmap's aspect ratio. It matches
 * AdaptiveImageListener except for the layout params type.
 */
class RelativeImageSizeListener extends SimpleImageLoadingListener {
	
	final ListItemAdapter adapter;
	
	RelativeImageSizeListener(ListItemAdapter adapter) {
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
		
		int imageWidth = adapter.global.emojiBaseSize - AppUtils.dpToPx(adapter.context, 10.0F);
		// For example, a width of 300 and an 800x1200 bitmap give a height of 300 * 1.5 = 450.
		int imageHeight = (int)((float)imageWidth * ((float)loadedImage.getHeight() / (float)loadedImage.getWidth()));
		
		// RelativeLayout params, so the ImageView's parent must be a RelativeLayout.
		RelativeLayout.LayoutParams relative = new RelativeLayout.LayoutParams(imageWidth, imageHeight); 
		imageView.setLayoutParams(relative);
	}

}
