/*
 * Negative button handler for PaymentHandler's insufficient-balance dialog; its onClick is empty,
 * so cancel triggers no further action.
 */
package com.star.carcard;

import android.content.DialogInterface;

class InsufficientFundsCancelListener implements DialogInterface.OnClickListener {
	final PaymentHandler handler;
	
	InsufficientFundsCancelListener(PaymentHandler handler) {
        this.handler = handler;
    }
	
	@Override
	public void onClick(DialogInterface dialog, int which) {}
}
