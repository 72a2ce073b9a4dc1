/*
 * Handles request results for the rating screen, arriving as Message bundles with "type", "state"
 * and "content". A content of "666" only sets the "ta_logon" preference to "1" and stops. Any
 * other content sets it to "0", and type 290 is then handled by its state.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DingdanEvaluteHandler extends Handler {
	final dingdanEvaluteActivity activity;

	DingdanEvaluteHandler(dingdanEvaluteActivity a) {
		activity = a;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int type = bundle.getInt("type");
		int state = bundle.getInt("state");
		String _result = bundle.getString("content");
		if (_result.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		switch (type) {
		case 290:
			activity.setThread_flag(false);
			if (state == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (state == 2) {
				Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
			} else if (state == 0) {
				activity.setThread_flag(false);
				if (_result.equals("0")) {
					Toast.makeText(activity.mContext, "提交成功！", Toast.LENGTH_SHORT).show();
					Intent intent = activity.getIntent();
					// -1 is Activity.RESULT_OK, so the starting screen gets success back with the
					// unchanged intent before this one closes.
					activity.setResult(-1, intent);
					activity.finish();
				} else
					Toast.makeText(activity.mContext, "提交失败！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
