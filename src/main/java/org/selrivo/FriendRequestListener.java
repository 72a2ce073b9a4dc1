/*
 * Sends request 114 for the member on a tapped search row unless it is the signed-in user. A
 * shared flag lets only one such request start at a time, and no wait dialog is shown.
 */
package org.selrivo;

import android.view.View;
import android.widget.Toast;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.MemberInfoItem;

class FriendRequestListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	FriendRequestListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int postion = AppUtils.toInt((String) v.getTag());
		MemberInfoItem item = (MemberInfoItem) adapter.items.get(postion);

		if (item.getMemberIdx().equals(adapter.app.member.getMemberIdx())) {
			Toast.makeText(adapter.context, "不能添加自为朋友！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// skip while a request is still in progress
			if (!adapter.app.isRequesting) {
				// The flag is set before the request goes out. While it stays true, every later
				// tap on any row is ignored.
				adapter.app.isRequesting = true;

				adapter.app.requestId = item.getMemberIdx();
				adapter.app.requestPosition = postion;
				new ApiRequest().request(adapter.context,
						114, null,
						((SearchListActivity) adapter.context).handler);
			}
		}
	}
}
