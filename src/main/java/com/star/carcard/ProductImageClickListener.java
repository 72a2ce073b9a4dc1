/*
 * Opens ImageViewActivity1 at image position "0" with call_type "3" and the activity's imageUrls
 * list. The list is read when the click happens.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

class ProductImageClickListener implements View.OnClickListener {

	final ProductDetailActivity activity;

	ProductImageClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent mIntent = new Intent(activity.mContext,
				ImageViewActivity1.class); 
		// Both extras are Strings, so the receiving screen must read them as strings.
		mIntent.putExtra("img_pos", "0");
		mIntent.putExtra("call_type", "3");
		mIntent.putStringArrayListExtra("arrImgName", activity.imageUrls);
		activity.mContext.startActivity(mIntent);
	}
}
