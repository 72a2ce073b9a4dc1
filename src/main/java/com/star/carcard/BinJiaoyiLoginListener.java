/*
 * Dialog click listener that opens dengluActivity from the bin_jiaoyi activity's context and then
 * finishes bin_jiaoyi, so going back does not return to it.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class BinJiaoyiLoginListener implements android.content.DialogInterface.OnClickListener {
	final bin_jiaoyi activity;


	BinJiaoyiLoginListener(bin_jiaoyi jiaoyi) {
		activity = jiaoyi;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent(
				activity.mContext,
				com.star.carcard.dengluActivity.class);
		activity.startActivity(intent);
		activity.finish();
	}
}
