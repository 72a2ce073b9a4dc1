/*
 * Turns each reply bundle into feedback on the 车主号 screen. Every reply first updates the ta_logon
 * preference; only replies to requests 2 and 10 go on to close the progress dialog and branch on
 * state. A successful logon broadcasts two actions, clears needLogin and replaces the screen with
 * mainActivity. A bind reply is then judged by its content code.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

/**
 * Handles the replies for Input2NextActivity: request 2 logs on with a 车主号 and its password (platform "tehao"),
 * request 10 binds that 车主号 to the member. The bundle carries type, state (0 success, 1 network error,
 * 2 refused) and content.
 */
class Input2NextHandler extends Handler {
	final Input2NextActivity activity;

	Input2NextHandler(Input2NextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String content = msg.getData().getString("content");
		// Content "666" only sets ta_logon to "1" and stops here, so type and state are ignored
		// and prog stays shown.
		if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}
		activity.myglobal.setPref("ta_logon", "0");
		// Replies of any other type only reset ta_logon and leave the dialog alone.
		if (type != 2 && type != 10)
			return;
		if (activity.prog != null)
			activity.prog.dismiss();
		activity.prog = null;
		if (state == 1) {
			Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		} else if (type == 2 && state == 2) {
			// For a refused logon, info1 "1" chooses the account-problem text over the
			// wrong-password text.
			AppUtils.showAlert(activity, "提示", "1".equals(activity.myglobal.info1) ? "您的账号存在异常无法登录" : "账号或者密码是不准确的。");
		} else if (type == 2 && state == 0) {
			// As LoginHandler: the other screens close, then the main screen opens.
			activity.myglobal.loginType = 1;
			activity.sendBroadcast(new Intent("com.star.carcard.action.FinishActivity"));
			activity.sendBroadcast(new Intent("com.star.carcard.action.GetUserIdentify"));
			activity.myglobal.needLogin = false;
			Intent intent = new Intent(activity, mainActivity.class);
			intent.putExtra("call_type", 0);
			activity.startActivity(intent);
			activity.finish();
		} else if (state == 2) {
			Toast.makeText(activity, "不能绑定车主号！", Toast.LENGTH_SHORT).show();
		} else if (content.equals("-2")) {
			AppUtils.showAlert(activity, "提示", "那个车主号已经绑定于别的会员！");
		} else if (content.equals("-3")) {
			AppUtils.showAlert(activity, "提示", "那个车主号已经绑定了！");
		} else if (content.equals("-4")) {
			AppUtils.showAlert(activity, "提示", "账号或者密码是不准确的！");
		} else {
			// Any other content counts as bound: the typed 车主号 is stored on the member before the
			// screen closes.
			Toast.makeText(activity, "绑定车主号成功！", Toast.LENGTH_SHORT).show();
			activity.myglobal.member.setTehao(activity.accountInput.getText().toString());
			activity.finish();
		}
	}
}
