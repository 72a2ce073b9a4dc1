/*
 * Dialog button listener that closes the InputNextActivity held by the given handler; it is used
 * by the e-mail binding alert.
 */
package com.star.carcard;

import android.content.DialogInterface;

    class FinishOnClickListener
        implements android.content.DialogInterface.OnClickListener {

    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
    final InputNextHandler handler;
    FinishOnClickListener(InputNextHandler inputnexthandler) {
        super();
        handler = inputnexthandler;
    }
}
