/*
 * Handles the delete control of a basket row. The view's tag carries the row index as a string.
 * Only an index inside items is saved, and then a yes/no dialog is shown that hands the decision
 * to DeleteBasketProductListener or DeleteCancelListener.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.view.View;

class DeleteProductClickListener implements android.view.View.OnClickListener {
	DeleteProductClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		int i = AppUtils.toInt((String) view.getTag());
		if (i >= 0 && i < owner.items.size()) {
			// Saved globally because the dialog listeners carry no row of their own and read it
			// back from selectedPosition.
			owner.app.selectedPosition = i;
			(new AlertDialog.Builder(owner.context)).setTitle("\u63d0\u793a").setMessage("\u4f60\u8981\u5220\u9664\u6b64\u5546\u54c1\u5417\uff1f").setPositiveButton("\u662f",
					new DeleteBasketProductListener(this)).setNegativeButton("\u5426",
					new DeleteCancelListener(this)).create().show();
		}
	}

	final ChatListAdapter owner;
}
