package org.selrivo;

import android.content.DialogInterface;

/**
 * Negative button of the add-friend dialog; its click has no code of its own, so tapping it only
 * closes the dialog.
 */
class CancelDialogListener2 implements DialogInterface.OnClickListener {

	final AddFriendClickListener owner;
	
	CancelDialogListener2(AddFriendClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		
	}
}
