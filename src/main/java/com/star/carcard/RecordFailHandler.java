/*
 * Handler for recorder failure codes. Each "what" value from 2 to 8 shows a long toast and posts
 * 2003 to amplitudeHandler; other codes are ignored.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecordFailHandler extends Handler {
	final chattingActivity activity;

	RecordFailHandler(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			Toast.makeText(activity.mContext, "不能录音！", Toast.LENGTH_LONG)
					.show();
			Message msg1 = Message.obtain();
			msg1.what = 2003;
			activity.amplitudeHandler.sendMessage(msg1);
			break;

		}
	}
}
