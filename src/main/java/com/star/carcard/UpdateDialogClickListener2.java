/*
 * Calls downloadApk on the handler's activity when its dialog button is pressed, whatever the
 * button id.
 */
package com.star.carcard;

import android.content.DialogInterface;

class UpdateDialogClickListener2 implements DialogInterface.OnClickListener {
	final TabShangchengHandler handler;
	
	UpdateDialogClickListener2(TabShangchengHandler handler) {
		this.handler = handler;
	}
	
	@Override
	public void onClick(DialogInterface dlg, int id) {
		handler.activity.downloadApk();
	}
}
