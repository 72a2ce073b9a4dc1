/*
 * Positive button handler for PaymentHandler's insufficient-balance dialog. Pressing it calls
 * openRecharge on the productActivity2 that the handler wraps.
 */
package com.star.carcard;

import android.content.DialogInterface;

class InsufficientFundsRechargeListener implements DialogInterface.OnClickListener {
	final PaymentHandler handler;
	
	InsufficientFundsRechargeListener(PaymentHandler handler) {
        this.handler = handler;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		this.handler.activity.openRecharge();
	}
}
