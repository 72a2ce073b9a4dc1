/*
 * Dialog button listener that, for any button, resumes the preview of the activity held by the
 * given ServerMessageHandler.
 */
package com.star.carcard;

import android.content.DialogInterface;

class ReloadClickListener implements DialogInterface.OnClickListener {
	final ServerMessageHandler holder ;
	
	ReloadClickListener(ServerMessageHandler lit) {
		this.holder = lit ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		holder.activity.resumePreview();
	}

}
