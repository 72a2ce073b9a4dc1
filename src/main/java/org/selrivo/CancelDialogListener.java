package org.selrivo;

import android.content.DialogInterface;

// Dialog button listener that does nothing
class CancelDialogListener implements DialogInterface.OnClickListener {
    /**
     * A no-op cancel button. Closing the dialog is left to AlertDialog.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
