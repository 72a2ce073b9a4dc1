/*
 * Touching the attached view hides the detail screen's chat bottom panel. Returning false leaves
 * the touch unconsumed, so the view still handles it as usual.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class HideOnTouchListener implements View.OnTouchListener {
	final shopcleanDetail detail;
	
	HideOnTouchListener(shopcleanDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	   detail.chatBottomPanel.setVisibility(View.GONE);

	   return false;
	}
}
