/*
 * Handles the password activity's result messages on the main thread, keyed by the bundle's type,
 * state and content. On success, type 8 opens a pay_password ConfirmDialog and stores it in
 * passwordDialog. Types 7 and 105 later read that dialog's input once it is verified. Type 7 saves
 * the input as the pay password and type 105 as the member password, and each then opens
 * SettingPasswordActivity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PasswordMessageHandler extends Handler {
	private final PasswordActivity activity;
	
	PasswordMessageHandler(PasswordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state"); // 返回的值，0成功，1网络不通，2其它
		String content = msg.getData().getString("content"); 
		
		// Content must be present. "666" sets ta_logon to "1" and skips the switch; any other
		// value resets it to "0".
		if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		
		switch (type) {
		case 7:
			// There is no null check here, so prog must already be shown when a type 7, 8 or 105
			// message arrives.
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "你输入的密码是不准确的！",
						Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				activity.myglobal.payPassword = activity.passwordDialog.accountInput.getText().toString();
				activity.passwordDialog.dismiss();

				Intent intent = new Intent(activity, SettingPasswordActivity.class);
				// Both extras are ints here, so SettingPasswordActivity has to read them with
				// getIntExtra.
				intent.putExtra("type", 3);
				intent.putExtra("call_type", 0);
				activity.startActivity(intent);

			}
			break;
		case 8:
			// 关闭读取框
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Intent intent = new Intent(activity, SettingPasswordActivity.class);
				intent.putExtra("type", 3);
				intent.putExtra("call_type", 0);
				activity.startActivity(intent);
			} else if (state == 0) {
			 
				// This dialog is what types 7 and 105 read their password text from.
				activity.passwordDialog = new ConfirmDialog(activity, R.style.Theme_Transparent, "pay_password", activity, activity);
				activity.passwordDialog.show();
				 
			}
			break;
		case 105:
			// 关闭读取框
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "你输入的密码是不准确的！",
						Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				activity.myglobal.member.setMemberPwd(activity.passwordDialog.accountInput
						.getText().toString());
				activity.passwordDialog.dismiss();

				Intent intent = new Intent(activity, SettingPasswordActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("call_type", 0);
				activity.startActivity(intent);
			}
			break;	
		}
	}
	
}
