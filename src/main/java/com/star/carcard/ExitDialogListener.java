/*
 * Dialog button handler that closes the main activity after setting its shareSdkStarted flag and
 * the app-global exiting flag.
 */
package com.star.carcard;

import android.content.DialogInterface;

class ExitDialogListener implements DialogInterface.OnClickListener
{
	final mainActivity activity;
	
	ExitDialogListener(mainActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		activity.shareSdkStarted = true;
		activity.appGlobal.exiting = true;
		activity.finish();
	}
}
