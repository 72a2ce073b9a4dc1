/*
 * Handles the delete control of a review row. The row index in the view's string tag is
 * range-checked against items and saved in the global selectedPosition. A yes/no dialog then
 * routes to DeleteReviewConfirmListener or ReviewCancelListener.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.view.View;

class DeleteReviewClickListener implements android.view.View.OnClickListener {
	DeleteReviewClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		int i = AppUtils.toInt((String) view.getTag());
		if (i >= 0 && i < owner.items.size()) {
			owner.app.selectedPosition = i;
			(new AlertDialog.Builder(owner.context)).setTitle("\u63d0\u793a").setMessage("\u4f60\u8981\u5220\u9664\u6b64\u8bc4\u8bba\u5417\uff1f").setPositiveButton("\u662f",
					new DeleteReviewConfirmListener(this)).setNegativeButton("\u5426", new ReviewCancelListener(this)).create().show();
		}
	}

	final ChatListAdapter owner;
}
