/*
 * Acts on the choice made in the menu that ChatMessageHandler builds for type 63, matching the
 * clicked label and working on activity.selectedIndex. Copy passes plain text to copyText, and
 * save loads the image through imageLoader and hands it to SaveImageListener. Forward opens the
 * friend picker under request code 62. Delete sends request 61 and shows a progress dialog, which
 * the type 61 result closes.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ArrayAdapter;

import org.selrivo.ApiRequest;
import org.selrivo.items.ChatMessage;

class MessageMenuListener implements DialogInterface.OnClickListener {
	/**
	 * SaveImageListener reaches the activity through this field.
	 */
	final ChatMessageHandler messageHandler;
	private final ArrayAdapter adapter;

	MessageMenuListener(ChatMessageHandler messageHandler,
			ArrayAdapter adapter) {
		this.messageHandler = messageHandler;
		this.adapter = adapter;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The label is read back from the adapter that built the menu, so these strings must match
		// the ones added there exactly.
		String menu = (String) adapter.getItem(which);
		if (menu.equals("复制消息")) {
			if (messageHandler.activity.selectedIndex < messageHandler.activity.messages.size()) {
				final ChatMessage msg = messageHandler.activity.messages
						.get(messageHandler.activity.selectedIndex);
				// The message type is checked again on the row now at selectedIndex before
				// copying.
				if (msg.getFriendRequest() == 0) {
					messageHandler.activity.copyText(messageHandler.activity.mContext, msg.getMsgContent());
				}
			}
		} else if (menu.equals("保存到手机")) {
			if (messageHandler.activity.selectedIndex < messageHandler.activity.messages.size()) {
				final ChatMessage msg = messageHandler.activity.messages
						.get(messageHandler.activity.selectedIndex);
				if (msg.getFriendRequest() == 2) {
					String imageUrl = msg.getMsgContent();
					messageHandler.activity.imageLoader.loadImage(imageUrl,
							messageHandler.activity.optionsBanner, new SaveImageListener(this, imageUrl));
				}
			}
		} else if (menu.equals("转发")) {
			final ChatMessage msg = messageHandler.activity.messages
					.get(messageHandler.activity.selectedIndex);
			Intent intent = new Intent(messageHandler.activity.mContext,
					selectFriend1Activity.class);
			// For type 1 messages, the text before the first space is passed as memberIdx. For
			// example, "1234 Name" gives "1234", and text with no space is passed whole.
			if (msg.getFriendRequest() == 1) {
				String textContent = msg.getMsgContent();
				int i = textContent.indexOf(" ");
				String memIdx1 = i >= 0 ? textContent.substring(0, i)
						: textContent;
				intent.putExtra("memberIdx", memIdx1);
			}

			messageHandler.activity.startActivityForResult(intent, 62);
		} else if (menu.equals("删除消息")) {
			if (messageHandler.activity.selectedIndex < messageHandler.activity.messages.size()) {
				final ChatMessage msg = messageHandler.activity.messages
						.get(messageHandler.activity.selectedIndex);
				// 删除消息
				messageHandler.activity.myglobal.requestId = msg.getMsgIdx();
				new ApiRequest().request(messageHandler.activity.mContext, 61, null,
						messageHandler.activity.resultHandler);

				// The dialog is cancelable, so the user can close it. The type 61 result dismisses
				// it and sets prog to null.
				messageHandler.activity.prog = ProgressDialog.show(
						messageHandler.activity.mContext, "", "请稍等!", true);
				messageHandler.activity.prog.setCancelable(true);
			}
		}
	}
}
