/*
 * Handles the reply to the forgot-password request. Content "666" sets ta_logon to "1" and nothing
 * else happens. Any other content sets ta_logon to "0". For type 274, the handler then closes the
 * progress dialog and reacts to the state. State 1 means a network error, state 2 a failure. State
 * 0 reads the content code: "-11" means no account, "-12" means the password was not set, and "0"
 * opens the result screen. Other types are ignored.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ForgetPasswordHandler extends Handler {

	final wangjimimaActivity1 activity;

	ForgetPasswordHandler(wangjimimaActivity1 activity) {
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

			switch (type) {
				case 274:
					if (activity.prog != null) {
						activity.prog.dismiss();
					}
					// Cleared after dismissing so a later request can create a fresh dialog.
					activity.prog = null;

					if (state == 1) {
						Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (state == 2) {
						Toast.makeText(activity.mContext, "忘记密码失败！", Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						if (data != null && data.equals("-11")) {
							AppUtils.showAlert(activity.mContext,"提示", "您的账号不存在。！");
						} else if (data != null && data.equals("-12")) {
							AppUtils.showAlert(activity.mContext,"提示", "密码设定失败！");
						} else if (data != null && data.equals("0")) {

							Intent intent = new Intent(activity.mContext, wangjimimaResultActivity.class);
							// Request code 0x21 identifies this launch when the result screen
							// returns.
							activity.startActivityForResult(intent, 0X21);

						} else {
							Toast.makeText(activity.mContext, "忘记密码失败！", Toast.LENGTH_SHORT).show();
						}
					}
					break;

			}
		}
	}

}
