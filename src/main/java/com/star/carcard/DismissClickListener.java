/*
 * A dialog button listener tied to a shopcleanDetail; its click handler is empty, so choosing the
 * button runs no code of its own.
 */
package com.star.carcard;

import android.content.DialogInterface;

class DismissClickListener implements DialogInterface.OnClickListener {
	final shopcleanDetail detail;
	
	DismissClickListener(shopcleanDetail detail) {
		this.detail = detail;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
	}
}
