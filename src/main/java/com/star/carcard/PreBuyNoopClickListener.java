/*
 * Dialog click listener with an empty onClick; the activity passed in is not stored.
 */
package com.star.carcard;

import android.content.DialogInterface;

class PreBuyNoopClickListener implements DialogInterface.OnClickListener {
	 
	PreBuyNoopClickListener(PreBuyActivity activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

	}
	
}
