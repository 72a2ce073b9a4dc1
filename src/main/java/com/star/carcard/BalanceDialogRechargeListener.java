/*
 * Positive button for PreBuyHandler's low-balance dialog: it reaches the purchase activity through
 * the handler and calls its openRecharge.
 */
package com.star.carcard;

import android.content.DialogInterface;

class BalanceDialogRechargeListener implements android.content.DialogInterface.OnClickListener {

	final PreBuyHandler handler;

	BalanceDialogRechargeListener(PreBuyHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {

		handler.activity.openRecharge();
	}
}
