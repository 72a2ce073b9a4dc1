/*
 * Exit button for a login-screen dialog: it finishes every activity tracked by ActivityRegistry,
 * then this login activity itself.
 */
package com.star.carcard;

import android.content.DialogInterface;

import org.selrivo.ActivityRegistry;

class LoginExitDialogListener implements DialogInterface.OnClickListener {

	final dengluActivity activity;

	LoginExitDialogListener(dengluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ActivityRegistry.finishAll();
		activity.finish();
	}
}
