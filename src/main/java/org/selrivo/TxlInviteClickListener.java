package org.selrivo;

import android.view.View;
import android.widget.Toast;

import com.star.carcard.AddFriendTXLActivity;

import org.selrivo.items.MemberPhoneItem;

/**
 * Handles the invite button of a "searchTongxun" row, which the adapter shows only for phone
 * status 4. After the self check it stores the contact's phone number, not a member id, in
 * global.requestId along with the row index. It then hands state code 52 to
 * AppUtils.sendStateMessage with AddFriendTXLActivity's handler; no API request is made here.
 */
class TxlInviteClickListener implements View.OnClickListener {

	final ListItemAdapter adapter;

	TxlInviteClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberPhoneItem item = (MemberPhoneItem)adapter.items.get(index); 

		if (item.getMemberIdx().equals(adapter.global.member.getMemberIdx())) {
			Toast.makeText(adapter.context, "不能邀请自己！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		adapter.global.requestId = item.getPhoneNumber();
		adapter.global.selectedIndex = index;
				
		AppUtils.sendStateMessage(52, 0, "", ((AddFriendTXLActivity)adapter.context).handler);
	}
}
