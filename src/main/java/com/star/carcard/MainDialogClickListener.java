package com.star.carcard;

import android.content.DialogInterface;

/**
 * Dialog button listener that holds the main activity; a click on any button or item does nothing
 * in this listener.
 */
class MainDialogClickListener implements DialogInterface.OnClickListener {
    
    final mainActivity activity;
    
    MainDialogClickListener(mainActivity activity) {
        this.activity = activity;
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
    }

}
