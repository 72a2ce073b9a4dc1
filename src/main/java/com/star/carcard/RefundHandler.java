/*
 * Handles the reply to refund request 291 for dingdanBackActivity. Content "666" only sets
 * ta_logon to "1"; otherwise thread_flag is cleared and state 1 or 2 shows a failure toast.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RefundHandler extends Handler {

	final dingdanBackActivity activity;

	RefundHandler(dingdanBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String strErrMsg = msg.getData().getString("content");

		if (strErrMsg.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");

		} else {
			activity.myglobal.setPref("ta_logon", "0");

			switch (type) {
			case 291:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据！",
							Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					activity.setThread_flag(false);

					// Content "0" means the refund succeeded: the activity returns RESULT_OK with
					// the intent that started it and finishes; any other content shows a failure
					// toast.
					if (strErrMsg.equals("0")) {
						Toast.makeText(activity.mContext, "退款成功！",
								Toast.LENGTH_SHORT).show();

						Intent intent = activity.getIntent();
						activity.setResult(Activity.RESULT_OK, intent);
						activity.finish();

					} else {
						Toast.makeText(activity.mContext, "退款失败！",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
