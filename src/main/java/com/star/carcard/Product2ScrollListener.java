/*
 * Watches the order confirmation list's scroll state and hides the soft keyboard of the focused
 * note field as soon as scrolling begins.
 */
package com.star.carcard;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;

/**
 * Order confirmation list: when the list starts to scroll, the keyboard of a row's note field
 * (activity.payView) is put away, so the focused row can scroll off and be reused.
 */
class Product2ScrollListener implements AbsListView.OnScrollListener {
	final productActivity2 activity;

	Product2ScrollListener(productActivity2 activity1) {
		activity = activity1;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts on touch scrolling and on flings; a return to idle, or a scroll while no note field
		// is recorded, does nothing.
		if (scrollState != SCROLL_STATE_IDLE && activity.payView != null) {
			InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(activity.payView.getWindowToken(), 0);
			// Besides hiding the keyboard, focus is cleared, so the row no longer holds it once it
			// scrolls away.
			activity.payView.clearFocus();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
