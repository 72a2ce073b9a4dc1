/*
 * On confirmation, copies the six fields of the addressList entry at selectedIndex into the global
 * addressInfo. It then finishes with RESULT_OK so the caller can read the choice.
 */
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
		// selectedIndex must be a valid index, or get throws. Copying field by field keeps
		// addressInfo as its own object rather than the list entry.
		activity.myglobal.addressInfo.setAddressIdx(activity.myglobal.addressList
				.get(activity.selectedIndex).getAddressIdx());
		activity.myglobal.addressInfo.setMemberIdx(activity.myglobal.addressList
				.get(activity.selectedIndex).getMemberIdx());
		activity.myglobal.addressInfo.setRecverName(activity.myglobal.addressList
				.get(activity.selectedIndex).getRecverName());
		activity.myglobal.addressInfo.setRecverAddress(activity.myglobal.addressList
				.get(activity.selectedIndex).getRecverAddress());
		activity.myglobal.addressInfo.setRecverPhone(activity.myglobal.addressList
				.get(activity.selectedIndex).getRecverPhone());
		activity.myglobal.addressInfo.setRecverEmail(activity.myglobal.addressList
				.get(activity.selectedIndex).getRecverEmail());

		// The result is set before finish so that it reaches the starter, e.g.
		// ProductDetailActivity waiting on request code 21.
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
