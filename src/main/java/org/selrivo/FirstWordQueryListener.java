/*
 * For a visible chat message, takes the text before the first space as an id, stores it in shared
 * app state, and sends request 80 to the chatting screen's result handler behind a wait dialog.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.chattingActivity;

import org.selrivo.items.ChatMessage;

class FirstWordQueryListener implements View.OnClickListener {

	final ChatListAdapter adapter;

	FirstWordQueryListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		ChatMessage item = (ChatMessage) adapter.items.get(postion);
		if (!item.isHidden()) {
			String str = item.getMsgContent();
			// Example: "abc def" gives ps 3 and str1 "abc". With no space, ps is -1 and the whole
			// text is used.
			int ps = str.indexOf(" ");
			String str1 = "";
			if (ps >= 0) {
				str1 = str.substring(0, ps);
			} else {
				str1 = str;
			}
			String str2 = "";
			if (ps < str.length() && ps >= 0) {
				str2 = str.substring(ps + 1, str.length());
			} else {
				str2 = "";
			}
			adapter.app.requestId = str1;

			new ApiRequest().request(adapter.context, 80, null,
					((chattingActivity) adapter.context).resultHandler);
			((chattingActivity) adapter.context).prog = ProgressDialog.show(
					adapter.context, "", "请稍等!", true);
		}
	}
}
