/*
 * Negative button of the delete-friend dialog built by FriendLongClickListener; pressing it clears
 * the fragment's busy flag.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	
	final FriendLongClickListener owner ;
	DeleteCancelListener(FriendLongClickListener f) { owner = f;}

	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		owner.fragment.setBusy(false);
	}
	
}
