package com.star.carcard;

import android.app.Activity;
import android.content.DialogInterface;

class RecipientSelectConfirmListener implements DialogInterface.OnClickListener {

	final RecipientListActivity activity;

	RecipientSelectConfirmListener(RecipientListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// Fields are copied into the existing recipient object rather than replacing it, so any
		// holder of myglobal.recipient sees the new values.
		activity.myglobal.recipient.setAddressIdx(activity.myglobal.recipientList
				.get(activity.selectedIndex).getAddressIdx());
		activity.myglobal.recipient.setMemberIdx(activity.myglobal.recipientList
				.get(activity.selectedIndex).getMemberIdx());
		activity.myglobal.recipient.setRecverName(activity.myglobal.recipientList
				.get(activity.selectedIndex).getRecverName());
		activity.myglobal.recipient.setRecverAddress(activity.myglobal.recipientList
				.get(activity.selectedIndex).getRecverAddress());
		activity.myglobal.recipient.setRecverPhone(activity.myglobal.recipientList
				.get(activity.selectedIndex).getRecverPhone());
		activity.myglobal.recipient.setRecverEmail(activity.myglobal.recipientList
				.get(activity.selectedIndex).getRecverEmail());

		// RESULT_OK must be set before finish for the caller to receive it.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
