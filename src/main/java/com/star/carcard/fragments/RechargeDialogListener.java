/*
 * Confirm button of the low-balance dialog built by DingdanMessageHandler; it calls openRecharge
 * on the handler's order fragment.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class RechargeDialogListener implements DialogInterface.OnClickListener
{
    final DingdanMessageHandler parentHandler;

    RechargeDialogListener(DingdanMessageHandler handler) {
        this.parentHandler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parentHandler.owner.openRecharge();
    }
}
