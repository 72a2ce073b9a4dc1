/*
 * Hides bottomPanel on any touch of the watched view. It returns false so the touch still reaches
 * the view's own handling.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class ShopTalkTouchListener implements View.OnTouchListener {

	final shopTalkActivity activity;

	ShopTalkTouchListener(shopTalkActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.bottomPanel.setVisibility(View.GONE);
		return false;
	}

}
