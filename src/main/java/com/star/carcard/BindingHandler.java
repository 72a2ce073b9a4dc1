/*
 * Turns the results of background bind and unbind requests for a binding screen into toasts,
 * alerts and state changes on the owning BindingActivity, choosing the case from the "type" int in
 * the message bundle. Types 5 (unbind) and 10 (bind) both close the progress dialog and clear the
 * activity's busy flag first, then branch on "state". On success they set the member's flag for
 * the platform at platformIndex and refresh the labels. Type 500 forwards the stored auth info and
 * type 200 shows a plain text toast.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class BindingHandler extends Handler {

	/**
	 * All reads and writes go through this activity; platformIndex must be a valid index into
	 * platformNames, since every message below indexes that array directly.
	 */
	final BindingActivity activity;
	
	BindingHandler(BindingActivity activity)
	{
		super();
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		// A missing int key reads as 0, and 0 is not a case, so a message without "type" falls to
		// default and is ignored.
		int type = data.getInt("type");
		int state = data.getInt("state");
		String content = data.getString("content");
		switch (type) {
		
		case 500:
		{
			activity.handleUserInfo(activity.authUserInfo, activity.authPlatform);

		}
			break;
		case 5:
		{
			// The dialog is dismissed and the busy flag cleared before state is checked, so this
			// happens on every outcome, including a network error.
			activity.prog.dismiss();
			activity.setThread_flag(false);
			// State 1 is a network failure, 2 is a refusal from the server and 0 is success; any
			// other state only clears the dialog and flag.
			if (state == 1)
			{
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();				
			}
			else if (state == 2)
			{
				Toast.makeText(activity, "不能解除" + activity.platformNames[activity.platformIndex] +"的绑定！", Toast.LENGTH_SHORT).show();				
			}
			else if (state == 0)
			{
				Toast.makeText(activity, "解除" + activity.platformNames[activity.platformIndex] +"的绑定成功！", Toast.LENGTH_SHORT).show();
				// Indexes 0 to 3 map to the member's four platform flags; any other index still
				// shows the success toast and refreshes the labels but changes no flag.
				if (activity.platformIndex == 0) {
					activity.myglobal.member.setTencent(false);
				} else if (activity.platformIndex == 1) {
					activity.myglobal.member.setSina(false);
				} else if (activity.platformIndex == 2) {
					activity.myglobal.member.setWeixin(false);
				} else if (activity.platformIndex == 3) {
					activity.myglobal.member.setQq(false);
				}

				activity.refreshBindingLabels();
			}
		}
			break;
		case 10:
		{
			activity.prog.dismiss();
			activity.setThread_flag(false);
			if (state == 1)
			{
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();				
			}
			else if (state == 2)
			{
				Toast.makeText(activity, "不能绑定" + activity.platformNames[activity.platformIndex] +"！", Toast.LENGTH_SHORT).show();				
			}
			else if (state == 0)
			{
				// With state 0, content holds a result code: "-2", "-3" and "-4" each show an
				// alert and leave the bind flags alone, and any other value counts as success. For
				// example, content "-3" shows the already-bound alert and sets no flag.
				if (content.equals("-2"))
				{
					AppUtils.showAlert(activity, "提示", "那个" + activity.platformNames[activity.platformIndex] +"账号已经绑定于别的会员！");
				}
				else if (content.equals("-3"))
				{
					AppUtils.showAlert(activity, "提示", "那个" + activity.platformNames[activity.platformIndex] +"已经绑定了！");
				}
				else if (content.equals("-4"))
				{
					AppUtils.showAlert(activity, "提示", "账号或者密码是不准确的！");
				}
				else
				{
					Toast.makeText(activity, "绑定" + activity.platformNames[activity.platformIndex] +"成功！", Toast.LENGTH_SHORT).show();
					if (activity.platformIndex == 0) {
						activity.myglobal.member.setTencent(true);
					} else if (activity.platformIndex == 1) {
						activity.myglobal.member.setSina(true);
					} else if (activity.platformIndex == 2) {
						activity.myglobal.member.setWeixin(true);
					} else if (activity.platformIndex == 3) {
						activity.myglobal.member.setQq(true);
					}

					activity.refreshBindingLabels();
				}
			}
		}
			break;
		case 200:
			// Type 200 reads its text from the separate "str" key and does not touch the progress
			// dialog or the busy flag.
			String str = msg.getData().getString("str");
			Toast.makeText(activity.mContext, str,Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
	}

}
