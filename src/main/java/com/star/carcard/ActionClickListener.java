/*
 * Dialog button listener that, for whichever button is pressed, asks the owning CaptureActivity to
 * resume its preview.
 */
package com.star.carcard;

import android.content.DialogInterface;

class ActionClickListener implements DialogInterface.OnClickListener {
	final CaptureActivity activity;
	
	ActionClickListener(CaptureActivity activity) {
		this.activity = activity ;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.resumePreview();
	}
}
