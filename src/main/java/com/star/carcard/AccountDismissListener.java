/*
 * Dialog button handler that clears the account screen's thread flag, so the screen can start
 * another request once the dialog is answered.
 */
package com.star.carcard;

import android.content.DialogInterface;

class AccountDismissListener implements DialogInterface.OnClickListener {
	final AccountActivity activity;
	
	AccountDismissListener(AccountActivity paramAccountActivity) {
		this.activity = paramAccountActivity;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.setThread_flag(false);
	}
	
}
