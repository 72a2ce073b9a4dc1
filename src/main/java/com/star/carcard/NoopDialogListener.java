/*
 * Dialog button listener whose click does nothing. It keeps a shoplearnDetail reference that its
 * own code never reads.
 */
package com.star.carcard;

import android.content.DialogInterface;

class NoopDialogListener implements DialogInterface.OnClickListener {

    NoopDialogListener(final shoplearnDetail shoplearndetail) {
        this.detail = shoplearndetail;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int which) {
    }

    final shoplearnDetail detail;
}
