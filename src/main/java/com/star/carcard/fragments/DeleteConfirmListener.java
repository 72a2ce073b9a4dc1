/*
 * Handles the "yes" button of the message-delete dialog. It reads the message at the index kept in
 * the chat fragment's refreshing field and copies that message's receiver member index and type
 * into the shared global request fields. It then sends request 60 with no params, whose result
 * goes to the fragment's handler.
 */
package com.star.carcard.fragments;

import android.content.DialogInterface;

import org.selrivo.ApiRequest;
import org.selrivo.items.ChatMessage;

class DeleteConfirmListener implements DialogInterface.OnClickListener
{
    final MessageLongClickListener parentListener;

    DeleteConfirmListener(MessageLongClickListener listener) {
        this.parentListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The index comes from refreshing, which MessageLongClickListener set to the pressed row
        // just before it showed this dialog.
        this.parentListener.chatFragment.global.requestId = ((ChatMessage)this.parentListener.chatFragment.filteredItems.get(this.parentListener.chatFragment.refreshing)).getRecverMemberIdx();
        this.parentListener.chatFragment.global.requestId2 = ((ChatMessage)this.parentListener.chatFragment.filteredItems.get(this.parentListener.chatFragment.refreshing)).getMsgType();
        ApiRequest request = new ApiRequest();
        request.request(this.parentListener.chatFragment.context, 60, null, this.parentListener.chatFragment.handler);
    }
}
