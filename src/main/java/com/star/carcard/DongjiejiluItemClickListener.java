/*
 * Receives taps on record list rows and takes no action on them.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class DongjiejiluItemClickListener implements AdapterView.OnItemClickListener {
	final dongjiejiluActivity activity;

	DongjiejiluItemClickListener(dongjiejiluActivity a) {
		activity = a;
	}

	@Override
	public void onItemClick(AdapterView parent, View v, int index, long id) {
	}
}
