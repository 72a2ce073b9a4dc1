/*
 * Dialog click listener that opens dengluActivity from the bin_pengyou activity's context and then
 * finishes bin_pengyou, so going back does not return to that screen.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class BinPengyouLoginListener implements android.content.DialogInterface.OnClickListener {

	final bin_pengyou activity;

	BinPengyouLoginListener(bin_pengyou bin_pengyou1) {
		activity = bin_pengyou1;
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
