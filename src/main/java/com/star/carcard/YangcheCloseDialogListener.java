/*
 * Dialog button listener on yangcheDetailActivity that only broadcasts the SET_CLOSE action and
 * leaves any handling to that broadcast's receivers.
 */
package com.star.carcard;

import android.content.DialogInterface;
import android.content.Intent;

class YangcheCloseDialogListener implements DialogInterface.OnClickListener {
    final yangcheDetailActivity activity;

    YangcheCloseDialogListener(yangcheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent("com.star.carcard.action.SET_CLOSE");
        activity.mContext.sendBroadcast(intent);
    }
}
