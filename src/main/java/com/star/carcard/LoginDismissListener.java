/*
 * Button listener for a login-screen dialog whose click does nothing, leaving only the dialog's
 * own handling.
 */
package com.star.carcard;

import android.content.DialogInterface;

class LoginDismissListener implements DialogInterface.OnClickListener {

	final dengluActivity activity;

	LoginDismissListener(dengluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
