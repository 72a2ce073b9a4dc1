/*
 * Handles replies for the password screen: a content of "666" only sets the ta_logon preference to
 * "1"; anything else sets it to "0" and acts by request type, 106 for the login password, 107 for
 * the pay password and 3 for login. State 1 reports a network error and 2 a failure. Success in
 * 106 and 107 stores the typed password and closes the screen with RESULT_OK, while success in 3
 * opens mainActivity if a memberIdx is present.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class SettingPasswordHandler extends Handler {
	final SettingPasswordActivity activity;
	SettingPasswordHandler(SettingPasswordActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		// Bundle.getInt returns 0 for a missing key, so a reply without a state is treated as
		// success.
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String errorString = msg.getData().getString("content");
		// "666" skips every type case, so prog is not dismissed and the thread flag stays as it
		// was.
		if(errorString.equals("666")){
			activity.myglobal.setPref("ta_logon", "1");
		}else{
			activity.myglobal.setPref("ta_logon", "0");
			switch (type) {
				case 106:
					// Cases 106 and 107 dismiss prog without a null check, so the dialog must
					// exist when those replies arrive.
					activity.prog.dismiss();
					activity.setThread_flag(false);
					if (state == 1) {
						Toast.makeText(activity.mContext,	"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (state == 2) {
						if (activity.myglobal.member.getMemberPwd().equals("")) {
							Toast.makeText(activity.mContext,"设置登录密码失败！",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.mContext,"设置登录密码失败！",Toast.LENGTH_SHORT).show();
						}
					} else if (state == 0) {
						if (activity.myglobal.member.getMemberPwd().equals("")) {
							Toast.makeText(activity.mContext,"密码设置成功！",Toast.LENGTH_SHORT).show();
						} else {
							// When callType is 2 the success toast is skipped and verifyPassword
							// runs below.
							if (activity.callType != 2) {
								Toast.makeText(activity.mContext,"设置登录密码成功！",Toast.LENGTH_SHORT).show();
							}
						}
						activity.myglobal.member.setPwdSet(true);
						activity.myglobal.member.setMemberPwd(activity.etPassword.getText().toString());
						// Saved credentials are cleared after the new password is stored; callType
						// 1 then logs out and callType 2 calls verifyPassword.
						AppUtils.clearMemberCredentials(activity.mContext);
						if (activity.callType == 1) {
							AppUtils.logout(activity.mContext);
						}
						if (activity.callType == 2) {
							activity.verifyPassword();
						}
						activity.setResult(activity.RESULT_OK);
						activity.finish();
						
					}
					break;
				case 107:
					activity.prog.dismiss();
					activity.setThread_flag(false);
					if (state == 1) {
						Toast.makeText(activity.mContext,"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
						break;
					} else if (state == 2) {
						if (activity.myglobal.payPassword == null	|| activity.myglobal.payPassword.equals("")) {
							Toast.makeText(activity.mContext,"设置支付密码失败！",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.mContext,"设置支付密码失败！",Toast.LENGTH_SHORT).show();
						}
						break;
					} else if (state == 0) {
						if (activity.myglobal.payPassword == null	|| activity.myglobal.payPassword.equals("")) {
							Toast.makeText(activity.mContext,"设置支付密码成功！",Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(activity.mContext,"设置支付密码成功！",Toast.LENGTH_SHORT).show();
						}
						// The typed pay password is kept on myglobal.
						activity.myglobal.payPassword = activity.etPassword.getText().toString();
						if (activity.callType == 1) {
							activity.setResult(activity.RESULT_OK);
							activity.finish();
						}
					}
					// Reached on success and on any state other than 1 or 2, so all of these close
					// the screen with RESULT_OK.
					activity.setResult(activity.RESULT_OK);
					activity.finish();
					break;
				case 3:
					if (activity.prog != null) {
						activity.prog.dismiss();
					}
					activity.prog = null;
					activity.setThread_flag(false);
					if (state == 1) {
						Toast.makeText(activity,"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
					} else if (state == 0) {
						// The app moves to the main screen only once memberIdx is non-empty.
						// loginType is set after the start.
						if (!activity.myglobal.member.getMemberIdx().equals("")) {
							Intent intent = new Intent(activity.mContext,mainActivity.class);
							intent.putExtra("call_type", 0);
							activity.startActivity(intent);
							activity.myglobal.loginType=1;
						}
					}
					break;	
				default:
					break;
	        }
		}		
	}
}
