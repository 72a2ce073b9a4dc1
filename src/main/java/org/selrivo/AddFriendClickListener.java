package org.selrivo;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import org.selrivo.items.MemberSummary;

/**
 * Handles a tap on a "new_friend" row's add button. It finds the member from the row position held
 * in the view's tag and refuses the user's own id with a toast. Otherwise it records the target
 * and opens a confirmation dialog whose buttons are AddFriendConfirmListener and
 * CancelDialogListener2.
 */
class AddFriendClickListener implements View.OnClickListener {

	final ListItemAdapter adapter;
	
	AddFriendClickListener(ListItemAdapter adapter) {
		this.adapter = adapter;
	}
	
	@Override
	public void onClick(View view) {
		// The tag is the position as a string, set in ListItemAdapter.getView.
		int index = AppUtils.toInt((String)view.getTag());
		
		MemberSummary item = (MemberSummary)adapter.items.get(index);
		if (item.getMemberIdx().equals(adapter.global.member.getMemberIdx())) {
			Toast.makeText(adapter.context, "不能添加自为朋友！", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// The id travels through the shared application object, not the dialog; the confirm
		// listener sends its request with no parameters.
		adapter.global.requestId = item.getMemberIdx();
		adapter.global.selectedIndex = index;
		
		AlertDialog ad = new AlertDialog.Builder(adapter.context)
				.setTitle("提示")
				.setMessage("验证好友消息")
				.setPositiveButton("确定", new AddFriendConfirmListener(this))
				.setNegativeButton("取消", new CancelDialogListener2(this))
				.create();
		ad.show(); 
	}
}
