/*
 * Dialog button handler that starts AccountActivity with call_type "0" and does not wait for a
 * result.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class OpenAccountClickListener implements DialogInterface.OnClickListener {

	final ProductDetailActivity activity;

	OpenAccountClickListener(ProductDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		Intent intent_tmp = new Intent(activity, AccountActivity.class);
		// call_type is a String here, so the receiver must read it as a string; reading it as an
		// int would return the default.
		intent_tmp.putExtra("call_type", "0"); 
		activity.startActivity(intent_tmp);
	}
}
