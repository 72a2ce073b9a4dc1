/*
 * Dialog button listener for yangcheDetailActivity with an empty body, so the press has no effect
 * of its own.
 */
package com.star.carcard;

import android.content.DialogInterface;

class YangcheDialogDismissListener implements DialogInterface.OnClickListener {
    final yangcheDetailActivity activity;

    YangcheDialogDismissListener(yangcheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
