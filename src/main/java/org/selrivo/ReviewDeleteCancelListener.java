package org.selrivo;

import android.content.DialogInterface;

// Negative button of the delete dialog
class ReviewDeleteCancelListener implements DialogInterface.OnClickListener {
    final ReviewDeleteClickListener owner;

    ReviewDeleteCancelListener(ReviewDeleteClickListener parent) {
        this.owner = parent;
    }

    /**
     * selectedIdx is left as set. AlertDialog closes the dialog itself.
     */
    public void onClick(DialogInterface dialog, int which) {
        // No action needed
    }
}
