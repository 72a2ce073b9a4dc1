/*
 * Handles a tap on a member row in the search list. It stores the member's index in the shared
 * requestId, sends API request 80 to the SearchListActivity's handler and shows a progress dialog
 * on that activity.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.MemberInfoItem;

class SearchItemClickListener implements android.view.View.OnClickListener {
	SearchItemClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		int i = AppUtils.toInt((String) view.getTag());
		// Unlike the other row listeners, the tag index is used without a range check, and the
		// host must be a SearchListActivity.
		MemberInfoItem searchItem = (MemberInfoItem) owner.items.get(i);
		owner.app.requestId = searchItem.getMemberIdx();
		(new ApiRequest()).request(owner.context, 80, null, ((SearchListActivity) owner.context).handler);
		((SearchListActivity) owner.context).prog = ProgressDialog.show(owner.context, "", "\u8BF7\u7A0D\u7B49!", true);
	}

	final ChatListAdapter owner;
}
