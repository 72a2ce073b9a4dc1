/*
 * Dialog button handler that does nothing, so the dialog simply dismisses. It only holds the
 * ReviewDeleteClickListener2 that created it.
 */
package org.selrivo;

import android.content.DialogInterface;

class EmptyDialogClickListener implements android.content.DialogInterface.OnClickListener {
	EmptyDialogClickListener(ReviewDeleteClickListener2 shopdialoghost) {
		owner = shopdialoghost;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final ReviewDeleteClickListener2 owner;
}
