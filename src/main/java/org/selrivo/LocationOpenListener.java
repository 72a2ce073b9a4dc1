/*
 * Opens LocationOverlayActivity with call type 1 for a visible chat message whose text ends in a
 * bracketed "x,y" pair, passing x as longitude and y as latitude.
 */
package org.selrivo;

import android.content.Intent;
import android.view.View;

import org.selrivo.baidumap.LocationOverlayActivity;
import org.selrivo.items.ChatMessage;

class LocationOpenListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	LocationOpenListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (!item.isHidden()) {
			String content = item.getMsgContent();
			// The last "(" starts the pair, and the final character is dropped as the closing
			// bracket. Example: "Home(116.4,39.9)" gives str2 "116.4,39.9", so x is 116.4 and y is
			// 39.9.
			int tp = content.lastIndexOf("(");
			if (tp >= 0) {
				String str1 = content.substring(0, tp);
				String str2 = content.substring(tp + 1, content.length() - 1);

				int cp = str2.indexOf(",");
				// Text with no comma inside the brackets opens nothing.
				if (cp >= 0) {
					String s1 = str2.substring(0, cp);
					String s2 = str2.substring(cp + 1, str2.length());
					double x = AppUtils.toDouble(s1); // long
					double y = AppUtils.toDouble(s2); // lat

					Intent intent = new Intent(adapter.context,
							LocationOverlayActivity.class);
					intent.putExtra("call_type", 1);
					intent.putExtra("latitude", y);
					intent.putExtra("longitude", x);
					adapter.context.startActivity(intent);
				}
			}
		}
	}
}
