package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.newFriendActivity;

import org.selrivo.items.MemberSummary;

/**
 * Handles a tap on a "new_friend" row's icon. It reads the row position from the view tag, puts
 * that member's id into global.requestId and sends API request 80 without parameters to the
 * newFriendActivity handler, showing a progress dialog meanwhile. The context must be a
 * newFriendActivity.
 */
class FriendRequestClickListener implements View.OnClickListener {

	final ListItemAdapter adapter;
	
	FriendRequestClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberSummary item = (MemberSummary)adapter.items.get(index);
		adapter.global.requestId = item.getMemberIdx();
		
		new ApiRequest().request(adapter.context, 80, null, ((newFriendActivity)adapter.context).handler);
		((newFriendActivity)adapter.context).prog = ProgressDialog.show(adapter.context, "", "请稍等!", true);
	}
}
