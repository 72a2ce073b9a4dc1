/*
 * Negative-button handler of the review-delete dialog. It does nothing, so the dialog closes and
 * selectedPosition keeps the last chosen row.
 */
package org.selrivo;

import android.content.DialogInterface;

class ReviewCancelListener implements android.content.DialogInterface.OnClickListener {
	ReviewCancelListener(DeleteReviewClickListener deletereviewclicklistener) {
		parent = deletereviewclicklistener;
	}

	@Override
	public void onClick(DialogInterface dialoginterface, int i) {
	}

	final DeleteReviewClickListener parent;
}
