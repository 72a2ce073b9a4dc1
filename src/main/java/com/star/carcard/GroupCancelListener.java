/*
 * Dialog button handler that cancels the dialog; cancel() dismisses it and also fires any cancel
 * listener set on the dialog.
 */
package com.star.carcard;

import android.content.DialogInterface;

class GroupCancelListener implements DialogInterface.OnClickListener {
	final editGroupActivity activity;
	
	GroupCancelListener(editGroupActivity paramEditGroupActivity) {
		this.activity = paramEditGroupActivity;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		paramDialogInterface.cancel();
	}
}
