/*
 * Dialog button handler that cancels the clicked dialog and leaves the activity it was built with
 * untouched.
 */
package com.star.carcard;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener
{
	final AccountActivity activity;
	
	CancelDialogListener(AccountActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		dialog.cancel();
	}
}
