/*
 * Whenever the watched wheel changes, the city wheel is reloaded for the new index j, unless a
 * photo is pending.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;

class AccountWheelListener
	implements org.selrivo.wheel.widget.OnWheelChangedListener {

	AccountWheelListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheelview, int i, int j) {
		if(!activity.photoPending)
			activity.loadCityWheel(j);
	}

	final AccountActivity activity;
}
