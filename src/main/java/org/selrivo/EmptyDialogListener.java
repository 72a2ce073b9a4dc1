package org.selrivo;

import android.content.DialogInterface;

// Dialog button listener that does nothing
class EmptyDialogListener implements DialogInterface.OnClickListener {
    /**
     * For buttons that only need to close the dialog. AlertDialog dismisses it itself.
     */
    public void onClick(DialogInterface dialog, int which) {
    }
}
