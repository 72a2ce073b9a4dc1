/*
 * Negative button of the logged-in-elsewhere dialog in TabChangeListener: it sets the exit flags,
 * logs out through AppUtils and finishes the main activity without opening the login screen.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.AppUtils;

class LogoutDialogListener implements DialogInterface.OnClickListener
{
	final TabChangeListener tabListener;
	
	LogoutDialogListener(TabChangeListener tabListener)
	{
		this.tabListener = tabListener;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		tabListener.activity.appGlobal.exiting = true;
		tabListener.activity.shareSdkStarted = true;
		AppUtils.logout(tabListener.activity.activityContext);
		tabListener.activity.finish();
	}
}
