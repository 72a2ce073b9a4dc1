/*
 * Dialog click listener for a bin_pengyou screen whose onClick body is empty, so the button press
 * runs no code.
 */
package com.star.carcard;

import android.content.DialogInterface;

class BinPengyouCancelListener implements android.content.DialogInterface.OnClickListener {

	final bin_pengyou activity;

	BinPengyouCancelListener(bin_pengyou bin_pengyou1) {
		activity = bin_pengyou1;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
