/*
 * Dialog click listener that finishes the handler's withdrawal activity on any button press, just
 * as FinishOnCancelListener does.
 */
package com.star.carcard;

import android.content.DialogInterface;

class FinishOnClickListener2 implements DialogInterface.OnClickListener {

	final WithdrawMessageHandler handler;
	FinishOnClickListener2(WithdrawMessageHandler handler)
	{
		this.handler = handler;
	}
	
    public void onClick(DialogInterface dialog, int which) 
    {
		handler.activity.finish();
	}
}
