/*
 * Dialog button listener that reaches the activity held by the given PayResultHandler2, sets
 * RESULT_OK on it and finishes it, so any caller waiting for a result receives success.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.DialogInterface;

class FinishOnClickListener3 implements android.content.DialogInterface.OnClickListener {
	final PayResultHandler2 activity;

	FinishOnClickListener3(PayResultHandler2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.activity.setResult(Activity.RESULT_OK);
		activity.activity.finish();
	}
}
