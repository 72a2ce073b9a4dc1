/*
 * For a visible chat message whose content splits on "##!##" into exactly four parts, opens
 * nextActionActivity with the third part as linkValue. The linkType it sends depends on the
 * message's friend-request code.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.nextActionActivity;

import org.selrivo.items.ChatMessage;

class LinkActionListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	LinkActionListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (!item.isHidden()) {
			String[] arr1 = item.getMsgContent().split("##!##");
			// Example: "a##!##b##!##c##!##d" gives linkValue "c". Content with an empty last part,
			// such as "a##!##b##!##c##!##", splits into only three parts and is ignored.
			if (arr1 != null && arr1.length == 4) {
				String linkValue = arr1[2];
				// Codes map as 6 to "7", 7 to "5", 8 to "8" and 9 to "6", and any other code opens
				// nothing.
				if (item.getFriendRequest() == 6) {
					Intent intent = new Intent(adapter.context,
							nextActionActivity.class);
					intent.putExtra("linkType", "7");
					intent.putExtra("linkValue", linkValue);
					adapter.context.startActivity(intent);
				} else if (item.getFriendRequest() == 7) {
					Intent intent = new Intent(adapter.context,
							nextActionActivity.class);
					intent.putExtra("linkType", "5");
					intent.putExtra("linkValue", linkValue);
					adapter.context.startActivity(intent);
				} else if (item.getFriendRequest() == 8) {
					Intent intent = new Intent(adapter.context,
							nextActionActivity.class);
					intent.putExtra("linkType", "8");
					intent.putExtra("linkValue", linkValue);
					adapter.context.startActivity(intent);
				} else if (item.getFriendRequest() == 9) {
					Intent intent = new Intent(adapter.context,
							nextActionActivity.class);
					intent.putExtra("linkType", "6");
					intent.putExtra("linkValue", linkValue);
					adapter.context.startActivity(intent);
				}
			}
		}
	}
}
