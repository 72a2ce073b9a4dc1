/*
 * Opens an action sheet for a tapped account row and remembers that row in selectedIndex, so the
 * later result for request code 421 knows which account to act on.
 */
package com.star.carcard;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;

import org.selrivo.items.ActionItem;

class BankItemClickListener implements AdapterView.OnItemClickListener {
	
	final myBankActivity activity;
	
	BankItemClickListener(myBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 列表首行为下拉刷新头，位置需减一
		int aid = position - 1;
		// Position 1 maps to index 0; taps on the header row or past the end of bankList return
		// early and leave selectedIndex untouched.
		if(aid < 0 || aid >= activity.bankList.size()){
			return;
		}
		
		activity.selectedIndex = aid;
		Intent intent = new Intent(activity.activityContext, ActionSheetActivity.class);
		ArrayList<ActionItem> al = new ArrayList<ActionItem>();
		al.add(new ActionItem(1000, "确 认", 0));
		al.add(new ActionItem(1001, "修 改", 0));
		al.add(new ActionItem(1002, "删 除", 1));

		intent.putParcelableArrayListExtra("actionList", al);
		intent.putExtra("actionList", al);
		activity.startActivityForResult(intent, 421);

	}

}
