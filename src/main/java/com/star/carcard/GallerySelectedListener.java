/*
 * Keeps ImageViewActivity1's position label in step with the gallery selection, showing a
 * one-based index against the number of image paths.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class GallerySelectedListener implements AdapterView.OnItemSelectedListener {
	final ImageViewActivity1 activity ;
	
	GallerySelectedListener(ImageViewActivity1 activity) {
		this.activity = activity ;
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	@Override
	public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		// Position 0 with 5 paths reads "1 of 5".
		activity.indexText.setText(new StringBuilder(Integer.toString(arg2 + 1)).append(" of ").append(Integer.toString(activity.imagePaths.size())).toString());
	}
}
