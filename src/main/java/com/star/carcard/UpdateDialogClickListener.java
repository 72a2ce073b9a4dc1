/*
 * Update dialog listener that reaches the options activity through the handler's field and calls
 * startDownload, whatever the which value.
 */
package com.star.carcard;

import android.content.DialogInterface;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
	private final OptionsMessageHandler handler;

	UpdateDialogClickListener(OptionsMessageHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		handler.activity.startDownload();
	}

}
