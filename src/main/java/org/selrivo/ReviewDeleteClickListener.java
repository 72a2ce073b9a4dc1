/*
 * Handles a tap on a comment's delete control. It turns the view's tag into a list position and
 * checks it against the adapter's items. It stores the position on the adapter's app object and
 * opens a yes/no dialog. Only the yes button acts, through ReviewDeleteConfirmListener, which
 * reads the stored position back.
 */
package org.selrivo;

import android.app.AlertDialog;
import android.view.View;

// Asks for confirmation before deleting the tapped comment
class ReviewDeleteClickListener implements View.OnClickListener {
    final ChatListAdapter host;

    ReviewDeleteClickListener(ChatListAdapter adapter) {
        this.host = adapter;
    }

    public void onClick(View v) {
        // The tag must be a String; the parsed value is the row position.
        int i = AppUtils.toInt((String) v.getTag());
        if (i < 0 || i >= host.items.size())
            return;
        
        // Saved here because the dialog callbacks get no view or position of their own.
        host.app.selectedPosition = i;
        new AlertDialog.Builder(host.context)
            .setTitle("提示")
            .setMessage("你要删除此评论吗？")
            .setPositiveButton("是", new ReviewDeleteConfirmListener(this))
            .setNegativeButton("否", new ReviewDeleteCancelListener(this))
            .create()
            .show();
    }
}
