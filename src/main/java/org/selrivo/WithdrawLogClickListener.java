/*
 * Handles a tap on a withdrawal-log row. It records the row's recharge index and position in the
 * shared app fields, sends API request 43 with no parameters to the withdrawLogActivity's handler
 * and shows a progress dialog on that activity.
 */
package org.selrivo;

import android.app.ProgressDialog;
import android.view.View;

import com.star.carcard.withdrawLogActivity;

import org.selrivo.items.RechargeDetailInfo;

class WithdrawLogClickListener implements android.view.View.OnClickListener {
	WithdrawLogClickListener(ChatListAdapter chatlistadapter) {
		owner = chatlistadapter;
	}

	@Override
	public void onClick(View view) {
		int i = AppUtils.toInt((String) view.getTag());
		if (i >= 0 && i < owner.items.size()) {
			RechargeDetailInfo logItem = (RechargeDetailInfo) owner.items.get(i);
			// Both values are saved before the request, which itself carries only null parameters.
			owner.app.requestId = logItem.getRechargeIdx();
			owner.app.selectedIndex = i;
			(new ApiRequest()).request(owner.context, 43, null, ((withdrawLogActivity) owner.context).handler);
			((withdrawLogActivity) owner.context).progressDialog = ProgressDialog.show(owner.context, "", "\u8BF7\u7A0D\u7B49!", true);
		}
	}

	final ChatListAdapter owner;
}
