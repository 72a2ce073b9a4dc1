/*
 * Listener for the recharge button of OrderListHandler's low-balance dialog; it reaches the
 * fragment through the handler and calls its openRecharge.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class RechargeDialogListener2 implements DialogInterface.OnClickListener {
    final OrderListHandler handler;

    RechargeDialogListener2(OrderListHandler handlerP) {
        handler = handlerP;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.fragment.openRecharge();
    }
}
