/*
 * Turns result messages from the options screen's background work into UI actions on the main
 * thread. Each bundle carries an int type, an int state and a content string. Content first
 * updates the ta_logon preference, then type picks a branch that closes the progress dialog,
 * clears the activity's thread flag and shows a toast or moves on. A successful type 99 check can
 * open an update dialog whose listener reaches back into the activity through this handler.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;
import org.selrivo.AppUtils;

class OptionsMessageHandler extends Handler {
	/**
	 * Package-visible so UpdateDialogClickListener can reach startDownload through the handler.
	 */
	final OptionsActivity activity;

	OptionsMessageHandler(OptionsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state"); // 返回的值，0成功，1网络不通，2其它
		String content = msg.getData().getString("content");

		// Content is read before any type check, so every message must carry it. "666" sets
		// ta_logon to "1" and drops the message; anything else resets it to "0" and goes on.
		if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		switch (type) {
		case 99:
			// 关闭读取框
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// Only the string "1" counts as an update. The dialog text puts versionName,
				// fileSize with an "MB" suffix and changeLog on separate lines, e.g. "2.1" and
				// "3.5" give "最新版本：2.1\n新版本大小：3.5MB\n" followed by the log.
				if (activity.myglobal.upgradeFlag.equals("1")) {

					String message = "最新版本：" + activity.myglobal.versionName + "\n新版本大小："
							+ activity.myglobal.fileSize + "MB" + "\n" + activity.myglobal.changeLog;
					AppUtils.showConfirmDialog(activity.mContext, "发现新版本", message, "立即更新", "以后再说",
							// listeners
							new UpdateDialogClickListener(this),
							null);
				} else {
					Toast.makeText(activity.mContext, "当前已经是最新版本！", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		case 100:
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				Intent intent = new Intent(activity.mContext, privateSettingActivity.class);
				activity.startActivity(intent);
			}
			break;
		case 20:
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				// Binding states other than 1 and 2 open nothing.
				if (activity.bindingState == 1) {
					Intent intent = new Intent(activity, AccountActivity.class);
					intent.putExtra("call_type", "0");
					activity.startActivity(intent);
				} else if (activity.bindingState == 2) {
					Intent intent = new Intent(activity, BindingActivity.class);
					activity.startActivity(intent);
				}
			}
			break;
		default:
			break;
		}
	}

}
