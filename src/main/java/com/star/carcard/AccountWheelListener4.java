/*
 * Keeps a scroll flag on the account activity raised while a wheel scrolls, and when scrolling
 * stops reloads the district wheel for the city wheel's current item.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelScrollListener;
import org.selrivo.wheel.widget.WheelView;

class AccountWheelListener4 implements OnWheelScrollListener {
	final AccountActivity activity;

	AccountWheelListener4(AccountActivity accountactivity) {
		activity = accountactivity;
	}

	@Override
	public void onScrollingStarted(WheelView wheelview) {
		activity.tempFlag = true;
	}

	@Override
	public void onScrollingFinished(WheelView wheelview) {
		activity.tempFlag = false;
		activity.loadDistrictWheel(activity.cityWheel.getCurrentItem());
	}
}
