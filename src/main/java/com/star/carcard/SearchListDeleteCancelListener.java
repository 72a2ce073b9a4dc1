/*
 * Handles the negative button of the message-delete dialog by lowering the activity's busy flag,
 * so later long-presses, refreshes and page loads are no longer blocked.
 */
package com.star.carcard;

import android.content.DialogInterface;

class SearchListDeleteCancelListener implements DialogInterface.OnClickListener {
    final SearchListLongClickListener parent;

    SearchListDeleteCancelListener(SearchListLongClickListener parent) {
      this.parent = parent;
    }
        
	public void onClick(DialogInterface dialog, int which) {
		parent.activity.setThread_flag(false);
	}
}
