/*
 * Positive button of the logged-in-elsewhere dialog raised by TabChangeListener: it opens the
 * login screen, sets the exit flags, logs out through AppUtils and finishes the main activity.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

import org.selrivo.AppUtils;

class LoginDialogListener implements DialogInterface.OnClickListener
{
	final TabChangeListener tabListener;
	
	LoginDialogListener(TabChangeListener tabListener)
	{
		this.tabListener = tabListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		// The login screen is started before finish(), so it is in place as the main activity
		// closes.
		Intent intent = new Intent(tabListener.activity.activityContext, dengluActivity.class);
		tabListener.activity.startActivity(intent);
		tabListener.activity.appGlobal.exiting = true;
		tabListener.activity.shareSdkStarted = true;
		AppUtils.logout(tabListener.activity.activityContext);
		tabListener.activity.finish();
	}
}
