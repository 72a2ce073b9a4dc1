/*
 * When a visible chat message is tapped, shows its image in ImageViewActivity, handing over the
 * message content as image_url and call type 4.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import com.star.carcard.ImageViewActivity;

import org.selrivo.items.ChatMessage;

class PhotoOpenListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	PhotoOpenListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {// 打开图片
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		// Nothing happens for hidden messages.
		if (!item.isHidden()) {
			Intent intent = new Intent(adapter.context,
					ImageViewActivity.class);
			intent.putExtra("call_type", 4);
			intent.putExtra("image_url", item.getMsgContent());
			adapter.context.startActivity(intent);
		}
	}

}
