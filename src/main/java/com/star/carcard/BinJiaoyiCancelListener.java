/*
 * Dialog click listener for a bin_jiaoyi screen whose onClick body is empty, so the button press
 * runs no code.
 */
package com.star.carcard;

import android.content.DialogInterface;

class BinJiaoyiCancelListener implements
		android.content.DialogInterface.OnClickListener {
	final bin_jiaoyi activity;

	BinJiaoyiCancelListener(bin_jiaoyi jiaoyi) {
		activity = jiaoyi;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}
}
