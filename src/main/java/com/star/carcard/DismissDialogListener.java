/*
 * Dialog button listener whose click performs no action of its own.
 */
package com.star.carcard;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {

	final yangcheDetailActivity activity;
	
	DismissDialogListener(yangcheDetailActivity parent) {
		activity = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
