/*
 * Sends request 114 for the member on a tapped search row and shows a wait dialog, unless that
 * member is the signed-in user, who gets a short refusal toast instead.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.SearchListActivity;

import org.selrivo.items.MemberInfoItem;

class AddFriendListener implements View.OnClickListener {
	final ChatListAdapter adapter;

	AddFriendListener(ChatListAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		// The view tag must hold the row index as a string.
		int position = AppUtils.toInt((String) v.getTag());
		MemberInfoItem item = (MemberInfoItem) adapter.items.get(position);

		if (item.getMemberIdx().equals(adapter.app.member.getMemberIdx())) {
			Toast.makeText(adapter.context, "不能添加自为朋友！", Toast.LENGTH_SHORT)
					.show();
		} else {
			// The request passes null parameters, so the member id and row position are left in
			// shared app state before it starts.
			adapter.app.requestId = item.getMemberIdx();
			adapter.app.requestPosition = position;
			new ApiRequest().request(adapter.context, 114,
					null, ((SearchListActivity) adapter.context).handler);
			((SearchListActivity) adapter.context).prog = ProgressDialog.show(
					adapter.context, "", "请稍等!", true);
		}
	}

}
