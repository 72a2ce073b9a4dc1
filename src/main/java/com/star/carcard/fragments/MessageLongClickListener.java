/*
 * Starts deleting a chat message on a long press. It maps the pressed row to an index in
 * filteredItems, marks the chat fragment busy, stores the index in its refreshing field, and shows
 * a yes/no dialog. DeleteConfirmListener handles the yes button and CancelDeleteListener handles
 * the no button.
 */
package com.star.carcard.fragments;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

class MessageLongClickListener implements AdapterView.OnItemLongClickListener
{
    final chattingfrag chatFragment;

    MessageLongClickListener(chattingfrag chattingFragment) {
        this.chatFragment = chattingFragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // the list has a header row
        position = position - 1;

        // Pressing the header (which becomes -1), pressing past the end, or pressing while a
        // delete is pending does nothing. The method still returns true, so the press is consumed.
        if (position < 0 || position >= this.chatFragment.filteredItems.size()
                || this.chatFragment.isBusy()) {
            return true;
        }

        this.chatFragment.setBusy(true);
        this.chatFragment.refreshing = position;

        AlertDialog.Builder localBuilder = new AlertDialog.Builder(this.chatFragment.context);
        // The dialog is not cancelable, so it closes only through a button; the no button is what
        // clears busy again.
        localBuilder.setTitle("提示")
                .setMessage("你要删除此消息吗？")
                .setCancelable(false)
                .setPositiveButton("是", new DeleteConfirmListener(this)).setNegativeButton("否", new CancelDeleteListener(this))
                .create()
                .show();

        return true;
    }
}
