package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.AddFriendTXLActivity;

import org.selrivo.items.MemberPhoneItem;

/**
 * Handles a tap on a "searchTongxun" row icon; the adapter wires this only when the member id is
 * longer than one character.
 */
class TxlFriendRequestClickListener implements View.OnClickListener {
	
	final ListItemAdapter adapter;
	
	TxlFriendRequestClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberPhoneItem item = (MemberPhoneItem)adapter.items.get(index);
		// Statuses 1 to 3 put the member id in global.requestId and send API request 80; status 4
		// and any other value ignore the tap.
		if (item.getPhoneStatus() == 1 || item.getPhoneStatus() == 2 || item.getPhoneStatus() == 3) {
			adapter.global.requestId = item.getMemberIdx();
			
			new ApiRequest().request(adapter.context, 80, null, ((AddFriendTXLActivity)adapter.context).handler);
			((AddFriendTXLActivity)adapter.context).prog = ProgressDialog.show(adapter.context, "", "请稍等!", true);
		}
	}
}
