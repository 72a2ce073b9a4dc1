package org.selrivo;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.star.carcard.newFriendActivity;

/**
 * Runs when the add-friend dialog is confirmed. It sends API request 78 without parameters, routes
 * the reply to the hosting newFriendActivity's handler and stores a blocking progress dialog in
 * that activity's prog field. The adapter's context must be a newFriendActivity, or the casts
 * throw.
 */
class AddFriendConfirmListener implements DialogInterface.OnClickListener {

	final AddFriendClickListener owner;
	
	AddFriendConfirmListener(AddFriendClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		new ApiRequest().request(owner.adapter.context, 78, null, ((newFriendActivity)owner.adapter.context).handler);
		((newFriendActivity)owner.adapter.context).prog = ProgressDialog.show(owner.adapter.context, "", "请稍等!", true);
	}
}
