/*
 * Dialog button handler whose onClick is empty, so pressing the button adds nothing beyond the
 * dialog's own behavior.
 */
package com.star.carcard;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {
	final editGroupActivity activity;
	
	NoOpDialogListener(editGroupActivity paramEditGroupActivity) {
		this.activity = paramEditGroupActivity;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
	}
}
