/*
 * Dialog button handler that opens NewRecipientActivity with call_type 2 for the recipient at the
 * list's current selection. It waits for the result under request code 21.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class AddRecipientClickListener implements DialogInterface.OnClickListener {

	final RecipientListActivity activity;

	AddRecipientClickListener(RecipientListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent_modify = new Intent(activity, NewRecipientActivity.class);
		intent_modify.putExtra("call_type", 2); 
		// selectedIndex is read at click time, so it must already point at the chosen entry.
		intent_modify.putExtra("position", activity.selectedIndex);
		activity.startActivityForResult(intent_modify, 21);
	}
}
