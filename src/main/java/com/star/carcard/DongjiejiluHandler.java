/*
 * Applies results of request 159 to the record list screen. Each bundle must carry a "content"
 * string, since it is compared first. "666" only sets the "ta_logon" preference to "1" and leaves
 * the in-flight flag set. Any other value sets the preference to "0". With no context, only the
 * flag is cleared. Otherwise type 159 clears the flag and hides the progress section, then reports
 * the error or refreshes the list and total.
 */
package com.star.carcard;

import android.view.View;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class DongjiejiluHandler extends Handler {
	final dongjiejiluActivity activity;

	DongjiejiluHandler(dongjiejiluActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int type = bundle.getInt("type");
		int state = bundle.getInt("state");
		String _result = bundle.getString("content");
		if (_result.equals("666"))
			activity.myglobal.setPref("ta_logon", "1");
		else {
			activity.myglobal.setPref("ta_logon", "0");
			if (activity.mContext == null)
				activity.setThread_flag(false);
			else
				switch (type) {
				case 159:
					activity.setThread_flag(false);
					if (activity.progressSection != null) {
						activity.progressSection.setVisibility(View.GONE);
					}
					// Only a reload asks for page 1, so a failed page past it gives its number back.
					if (state == 1) {
						if (activity.page > 1)
							activity.page--;
						Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (state == 2) {
						if (activity.page > 1)
							activity.page--;
						Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						activity.adapter.notifyDataSetChanged();
						// The total is myglobal.info4 passed through trimTrailingZeros with 8,
						// followed by the unit for the lock mode; any other mode leaves the label
						// untouched.
						if (activity.lockMode == dongjiejiluActivity.MODE_CCT) {
							activity.totalLockView.setText((new StringBuilder(String.valueOf(
									AppUtils.trimTrailingZeros(
											activity.myglobal.info4,
											8)))).append(" 枚").toString());
						} else if (activity.lockMode == dongjiejiluActivity.MODE_RMB) {
							activity.totalLockView.setText((new StringBuilder(String.valueOf(
									AppUtils.trimTrailingZeros(
											activity.myglobal.info4,
											8)))).append(" 元").toString());
						}
					}
					break;

				default:
					break;
				}
		}
	}
}
