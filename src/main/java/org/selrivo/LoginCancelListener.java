/*
 * Negative-button handler for the login prompt raised by ServiceItemPreBuyListener. It does
 * nothing, so the dialog just closes and no purchase screen opens.
 */
package org.selrivo;

import android.content.DialogInterface;

class LoginCancelListener implements android.content.DialogInterface.OnClickListener {
	LoginCancelListener(ServiceItemPreBuyListener serviceitemprebuylistener) {
		parent = serviceitemprebuylistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final ServiceItemPreBuyListener parent;
}
