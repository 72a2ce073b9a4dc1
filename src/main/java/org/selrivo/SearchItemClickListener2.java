/*
 * Sends request 80 for the member on a tapped search row, storing that member's id in shared app
 * state. Replies go to the search screen's handler while a wait dialog shows.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.MemberInfoItem;

class SearchItemClickListener2 implements View.OnClickListener {
	final ChatListAdapter adapter;

	SearchItemClickListener2(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		int position = AppUtils.toInt((String) v.getTag());
		MemberInfoItem item = (MemberInfoItem) adapter.items.get(position);

		// No check against the signed-in user is made here.
		adapter.app.requestId = item.getMemberIdx();
		new ApiRequest().request(adapter.context, 80, null,
				((SearchListActivity) adapter.context).handler);
		((SearchListActivity) adapter.context).prog = ProgressDialog.show(
				adapter.context, "", "请稍等!", true);
	}
}
