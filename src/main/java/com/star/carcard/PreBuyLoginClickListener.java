/*
 * On a click from any button, opens AccountActivity from the pre-buy activity with call_type
 * passed as the string "0". The dialog and which arguments are ignored.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class PreBuyLoginClickListener implements DialogInterface.OnClickListener {
	private final PreBuyActivity activity;
	
	PreBuyLoginClickListener(PreBuyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent(activity, AccountActivity.class);
		intent.putExtra("call_type", "0");
		activity.startActivity(intent);

	}

}
