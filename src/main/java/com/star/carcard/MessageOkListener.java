package com.star.carcard;

import android.content.DialogInterface;

/**
 * OK listener for the message box; it reaches the activity through the handler that built the
 * dialog, then finishes it.
 */
class MessageOkListener implements DialogInterface.OnClickListener {

    final MessageBoxHandler handler;
    
    MessageOkListener(MessageBoxHandler handler) {
        this.handler = handler;
    }

    /**
     * This method will be invoked when a button in the dialog is clicked.
     * 
     * @param dialog
     *            The dialog that received the click.
     * @param which
     *            The button that was clicked (e.g.
     *            {@link DialogInterface#BUTTON1}) or the position of the an item
     *            that was clicked in the dialog.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        //结束Activity
        handler.activity.finish();
    }

}
