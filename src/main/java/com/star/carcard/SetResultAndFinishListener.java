/*
 * Dialog click listener that ends the withdrawal activity with RESULT_OK, so whoever started it
 * for a result sees success.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.DialogInterface;

class SetResultAndFinishListener implements DialogInterface.OnClickListener {

	final WithdrawMessageHandler handler;
	SetResultAndFinishListener(WithdrawMessageHandler handler)
	{
		this.handler = handler;
	}
	
    public void onClick(DialogInterface dialog, int which) 
    {
		// The result has to be set before finish() for the caller to receive it.
		handler.activity.setResult(Activity.RESULT_OK);
		handler.activity.finish();
	}
}
