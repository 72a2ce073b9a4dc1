/*
 * Handles the reply to the recharge request. Content "666" sets ta_logon to "1" and stops.
 * Otherwise ta_logon becomes "0". If the activity has no context, only the thread flag is cleared.
 * For type 165, the handler hides the progress view and clears the flag. State 1 shows a network
 * error and state 2 a refusal. State 0 with content "0" starts payment.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class WeixinPayHandler extends Handler {

	final weixinPayActivity activity;

	WeixinPayHandler(weixinPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String data = msg.getData().getString("content");

		if (data.equals("666")) {

			activity.myglobal.setPref("ta_logon", "1");

		} else {

			activity.myglobal.setPref("ta_logon", "0");

			if (activity.mContext == null)
				activity.setThread_flag(false);
			else {

				switch (type) {

					case 165:

						if (activity.progressSection != null) {

							activity.progressSection.setVisibility(View.GONE);
						}
						// Cleared for every state of type 165, including failures.
						activity.setThread_flag(false);


						if (state == 1) {
							Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();

						} else if (state == 2) {
							Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();

						} else if (state == 0) {
							if (data.equals("0")) {

								// The trade number from myglobal.info4 is copied before
								// startPayment is called.
								activity.outTradeNo = activity.myglobal.info4;
								activity.startPayment();

							} else {

								Toast.makeText(activity.mContext, "不能充值！", Toast.LENGTH_SHORT).show();
							}
						}
						break;
				}
			}
		}
	}

}
