/*
 * Opens ImageViewActivity1 on activity.imageNames starting at position "0". Both the position and
 * call_type "3" are passed as strings.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;

class PreBuyImageClickListener implements View.OnClickListener {
	private final PreBuyActivity activity;
	
	PreBuyImageClickListener(PreBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.mContext, ImageViewActivity1.class);
		intent.putExtra("img_pos", "0");
		intent.putExtra("call_type", "3");
		intent.putStringArrayListExtra("arrImgName", activity.imageNames);
		activity.mContext.startActivity(intent);

	}

}
