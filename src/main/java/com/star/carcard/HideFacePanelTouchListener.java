/*
 * Touch listener that hides bottomPanel on any touch. It returns false, so the touched view still
 * gets the event and handles it normally.
 */
package com.star.carcard;

import android.view.MotionEvent;
import android.view.View;

class HideFacePanelTouchListener implements View.OnTouchListener {
	final chattingActivity activity;

	HideFacePanelTouchListener(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.bottomPanel.setVisibility(View.GONE);
		return false;
	}
}
