package org.selrivo;

import android.app.AlertDialog;
import android.view.View;

/**
 * Asks whether to delete a review shown by a ChatListAdapter. The row index comes from the view
 * tag, is checked against the item count, and is stored in app.selectedIndex for
 * ReviewDeleteConfirmListener2 to read when "是" is pressed.
 */
class ReviewDeleteClickListener2 implements View.OnClickListener {
	
	final ChatListAdapter holder;
	
	ReviewDeleteClickListener2(ChatListAdapter holder) {
		this.holder = holder;
	}
	
	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String)view.getTag());
		
		// An out-of-range tag, including any negative value from toInt, ends the click without a
		// dialog.
		if (index < 0 || index >= holder.items.size()) {
			return;
		}

		holder.app.selectedIndex = index;
		
		AlertDialog ad = new AlertDialog.Builder(holder.context)
			.setTitle("提示")
			.setMessage("你要删除此评论吗？")
			.setPositiveButton("是", new ReviewDeleteConfirmListener2(this))
			.setNegativeButton("否", new EmptyDialogClickListener(this))
			.create();
		ad.show();
    }
}
