/*
 * A dialog button listener for addBankActivity whose click does nothing beyond the dialog's own
 * handling.
 */
package com.star.carcard;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener
{
	final addBankActivity activity;

	EmptyDialogClickListener( addBankActivity activity ) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int id) {
	}
}
