/*
 * Finishes the remark-name request by closing the progress dialog. On failure it shows a toast; on
 * success it returns RESULT_OK with the typed name to whichever screen started InputNext2Activity.
 */
package com.star.carcard;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Handles the reply to InputNext2Activity's request 11, which sets a friend's remark name. The bundle carries
 * type, state (0 success, 1 network error, 2 refused) and content; success hands the name back as "alias".
 */
class InputNext2Handler extends Handler {
	final InputNext2Activity activity;

	InputNext2Handler(InputNext2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String content = msg.getData().getString("content");
		// Content "666" only marks ta_logon and ends handling, whatever the type.
		if (content.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}
		activity.myglobal.setPref("ta_logon", "0");
		if (type != 11)
			return;
		if (activity.prog != null)
			activity.prog.dismiss();
		activity.prog = null;
		if (state == 1) {
			Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
		} else if (state == 2) {
			Toast.makeText(activity, "不能设置备注名！", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity, "设置备注名成功！", Toast.LENGTH_SHORT).show();
			// The starting intent is reused as the result, so its own extras go back along with
			// "alias".
			Intent data = activity.getIntent();
			data.putExtra("alias", activity.aliasInput.getText().toString());
			activity.setResult(Activity.RESULT_OK, data);
			activity.finish();
		}
	}
}
