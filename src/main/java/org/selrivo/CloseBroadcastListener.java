/*
 * Positive-button handler for the login prompt raised by ServiceItemClickListener. It only
 * broadcasts the SET_CLOSE action through the adapter's context, and any receivers registered for
 * that action react.
 */
package org.selrivo;

import android.content.DialogInterface;
import android.content.Intent;

class CloseBroadcastListener implements android.content.DialogInterface.OnClickListener {
	CloseBroadcastListener(ServiceItemClickListener serviceitemclicklistener) {
		parent = serviceitemclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
		Intent intent = new Intent("com.star.carcard.action.SET_CLOSE");
		parent.owner.context.sendBroadcast(intent);
	}

	final ServiceItemClickListener parent;
}
