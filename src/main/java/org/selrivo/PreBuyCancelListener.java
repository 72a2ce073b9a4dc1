/*
 * Negative-button handler for the login prompt raised by ServiceItemClickListener. It does
 * nothing, so the dialog closes and the user stays on the list.
 */
package org.selrivo;

import android.content.DialogInterface;

class PreBuyCancelListener implements android.content.DialogInterface.OnClickListener {
	PreBuyCancelListener(ServiceItemClickListener serviceitemclicklistener) {
		parent = serviceitemclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final ServiceItemClickListener parent;
}
