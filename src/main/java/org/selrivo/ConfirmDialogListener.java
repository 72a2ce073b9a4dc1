package org.selrivo;

import android.content.DialogInterface;

// Dialog button listener that does nothing
class ConfirmDialogListener implements DialogInterface.OnClickListener {
    /**
     * A no-op confirm button. The dialog still closes on click.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
