/*
 * Dialog click listener that closes the withdrawal activity held by the given handler, whichever
 * button was pressed.
 */
package com.star.carcard;

import android.content.DialogInterface;

class FinishOnCancelListener implements DialogInterface.OnClickListener {

	final WithdrawMessageHandler handler;
	FinishOnCancelListener(WithdrawMessageHandler handler)
	{
		this.handler = handler;
	}
	
    public void onClick(DialogInterface dialog, int which) 
    {
		handler.activity.finish();
	}
}
