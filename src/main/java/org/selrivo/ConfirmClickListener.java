package org.selrivo;

import android.content.DialogInterface;

// Dialog button listener that does nothing
class ConfirmClickListener implements DialogInterface.OnClickListener {
	/**
	 * A no-op button listener. AlertDialog still dismisses the dialog.
	 */
	public void onClick(DialogInterface dialog, int id) {
	}
}
