package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.AddFriendTXLActivity;

import org.selrivo.items.MemberPhoneItem;

/**
 * Handles the add button of a "searchTongxun" row, which the adapter shows only for phone status
 * 2. It refuses the user's own member id with a toast. Otherwise it records the id and row index
 * in the application object and sends API request 114 without parameters to AddFriendTXLActivity's
 * handler, showing a progress dialog. No confirmation dialog comes first, unlike
 * AddFriendClickListener.
 */
class TxlAddClickListener implements View.OnClickListener {
	
	final ListItemAdapter adapter;
	
	TxlAddClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberPhoneItem item = (MemberPhoneItem)adapter.items.get(index); 
		
		if (item.getMemberIdx().equals(adapter.global.member.getMemberIdx())) {
			Toast.makeText(adapter.context, "不能添加自为朋友！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		adapter.global.requestId = item.getMemberIdx();
		adapter.global.selectedIndex = index;
		
		new ApiRequest().request(adapter.context, 114, null, ((AddFriendTXLActivity)adapter.context).handler);
		((AddFriendTXLActivity)adapter.context).prog = ProgressDialog.show(adapter.context, "", "请稍等!", true);
	}
}
