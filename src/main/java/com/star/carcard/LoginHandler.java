/*
 * Processes login replies for dengluActivity. Each message carries type, state and content in its
 * Bundle; content "666" only sets the ta_logon preference to "1", otherwise ta_logon becomes "0"
 * and type 3 is handled. For type 3, states 1 and 2 report failures with toasts or alerts chosen
 * from myglobal.info3 and info2, while state 0 with a non-empty member index saves the
 * credentials, broadcasts two app actions and moves to mainActivity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class LoginHandler extends Handler {

	final dengluActivity activity;

	LoginHandler(dengluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String strErrMsg = null;

		strErrMsg = msg.getData().getString("content");

		if (strErrMsg.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");

		} else {
			activity.myglobal.setPref("ta_logon", "0");

			switch (type) {
			case 3:
				// The progress dialog and thread_flag are released first, so any outcome of type 3
				// allows a new login attempt.
				if (activity.prog != null) {
					activity.prog.dismiss();
				}
				activity.prog = null;
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					if (activity.myglobal.info3 != null
							&& activity.myglobal.info3.equals("1")) {
						AppUtils.showAlert(activity, "提示", "您的账号存在异常无法登录");
					} else if (activity.myglobal.info3 != null
							&& activity.myglobal.info3.equals("2")) {
						AppUtils.showAlert(activity, "提示", "该账号不存在。");
					} else if (activity.myglobal.info2 != null) {
						// info2 holds the remaining attempt count, e.g. "3" yields a message
						// saying three tries are left; "10000" instead shows the frozen-account
						// alert.
						if (activity.myglobal.info2.equals("10000"))
							AppUtils.showAlert(activity, "提示",
									"你已经超过次数，被冻结24小时。");
						else
							AppUtils.showAlert(activity, "提示",
									"账号或密码错误，还可输入" + activity.myglobal.info2
											+ "次，超过次数账号将会被冻结24小时。");
					} else {
						Toast.makeText(activity, "账号或者密码是不准确的。",
								Toast.LENGTH_SHORT).show();
					}
				} else if (state == 0) {
					// An empty member index means the reply carried no member, so the
					// wrong-account toast is shown.
					if (activity.myglobal.member.getMemberIdx().equals("")) {
						Toast.makeText(activity, "账号或者密码是不准确的。",
								Toast.LENGTH_SHORT).show();
					} else {
						activity.myglobal.loginType = 1;

						activity.myglobal.setPref("memberName",
								activity.accountInput.getText().toString());
						activity.myglobal.member.setMemberPwd(activity.passwordInput
								.getText().toString());

						Intent finishIntent = new Intent(
								"com.star.carcard.action.FinishActivity");
						activity.mContext.sendBroadcast(finishIntent);

						Intent getUserIdentifyIntent = new Intent(
								"com.star.carcard.action.GetUserIdentify");
						activity.mContext
								.sendBroadcast(getUserIdentifyIntent);

						activity.myglobal.needLogin = false;

						Intent intent = new Intent(activity,
								mainActivity.class);
						intent.putExtra("call_type", 0);
						activity.startActivity(intent);
						activity.finish();
					}
				}
				break;
			default:
				break;
			}

		}
	}
}
