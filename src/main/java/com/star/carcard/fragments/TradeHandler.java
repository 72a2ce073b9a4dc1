/*
 * Processes reply messages for TradeListFragment3. It reads type, state and content from the
 * message bundle, records the ta_logon pref and, for type 244, clears the busy flag and then
 * either shows an error toast or swaps the list contents for global.successList.
 */
package com.star.carcard.fragments;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class TradeHandler extends Handler {
	final TradeListFragment3 owner;

	TradeHandler(TradeListFragment3 owner) {
		this.owner = owner;
	}

	@Override
	public void handleMessage(Message msg) {
		int rqsid = msg.getData().getInt("type");
		int err_code = msg.getData().getInt("state");
		String content = msg.getData().getString("content");

		if (null != owner.progressLayout) {
			owner.progressLayout.setVisibility(View.GONE);
		}

		// A content of "666" sets ta_logon to "1" and returns before the busy flag is cleared or
		// the pull refresh is completed.
		if (content.equals("666")) {
			owner.global.setPref("ta_logon", "1");
			return;
		}
		else
		{
			owner.global.setPref("ta_logon", "0");
		}

		if (owner.context == null) {
			owner.setBusy(false);
			return;
		}

		switch (rqsid) {
		case 244:
			if (null != owner.progressLayout) {
				owner.progressLayout.setVisibility(View.GONE);
			}
			owner.setBusy(false);
			if (err_code == 1) {
				Toast.makeText(owner.context, "网络错误请检查网络设置。",
						Toast.LENGTH_SHORT).show();
				owner.pullListView.onRefreshComplete();
			} else if (err_code == 2) {
				Toast.makeText(owner.context, "不能收取数据。",
						Toast.LENGTH_SHORT).show();
				owner.pullListView.onRefreshComplete();
			} else if (err_code == 0) {
				// The list is replaced rather than appended to, and successList is then emptied so
				// the same records are not added again on the next reply.
				owner.items.clear();
				owner.items.addAll(owner.global.successList);
				owner.global.successList.clear();
				owner.adapter.notifyDataSetChanged();
				owner.pullListView.onRefreshComplete();
			}
			break;
		default:
			break;
		}

	}
}
