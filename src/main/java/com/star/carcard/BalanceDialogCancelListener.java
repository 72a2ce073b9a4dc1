/*
 * Negative button for PreBuyHandler's low-balance dialog; its click does nothing, and the stored
 * handler is never read.
 */
package com.star.carcard;

import android.content.DialogInterface;

class BalanceDialogCancelListener implements DialogInterface.OnClickListener {

	final PreBuyHandler handler;

	BalanceDialogCancelListener(PreBuyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
