/*
 * Handles the "no" button of the message-delete dialog by clearing the chat fragment's busy flag,
 * so long presses are accepted again.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener
{
    final MessageLongClickListener parentListener;

    CancelDeleteListener(MessageLongClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.parentListener.chatFragment.setBusy(false);
    }
}
