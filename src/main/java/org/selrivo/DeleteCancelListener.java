/*
 * Negative-button handler of the delete-product dialog. It does nothing, so the dialog just
 * dismisses and selectedPosition keeps the last row.
 */
package org.selrivo;

import android.content.DialogInterface;

class DeleteCancelListener implements android.content.DialogInterface.OnClickListener {
	DeleteCancelListener(DeleteProductClickListener deleteproductclicklistener) {
		parent = deleteproductclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final DeleteProductClickListener parent;
}
