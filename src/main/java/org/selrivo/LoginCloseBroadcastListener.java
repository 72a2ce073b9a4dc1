/*
 * Positive-button handler for the login prompt raised by ServiceItemPreBuyListener. It only
 * broadcasts the SET_CLOSE action through the adapter's context, so registered receivers decide
 * what happens next.
 */
package org.selrivo;

import android.content.DialogInterface;
import android.content.Intent;

class LoginCloseBroadcastListener implements android.content.DialogInterface.OnClickListener {
	LoginCloseBroadcastListener(ServiceItemPreBuyListener serviceitemprebuylistener) {
		parent = serviceitemprebuylistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent("com.star.carcard.action.SET_CLOSE");
		parent.owner.context.sendBroadcast(intent);
	}

	final ServiceItemPreBuyListener parent;
}
