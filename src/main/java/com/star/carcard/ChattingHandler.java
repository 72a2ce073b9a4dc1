/*
 * Drives timed UI updates for chattingActivity through message codes. Code 2000 refreshes the
 * amplitude, and it queues another 2000 on amplitudeHandler after 150 ms only while recording is
 * true. Code 2002 sets status 2002 and queues 2003 one second later, which sets that status. Codes
 * 0 to 6 index ampDrawables.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;

class ChattingHandler extends Handler{

	final chattingActivity activity;

	ChattingHandler(chattingActivity chattingactivity) {
		activity = chattingactivity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		default:
			break;

		case 2000: 
			if (activity.recording) {
				activity.updateAmplitude();
				// Message.obtain takes a message from the pool, and a fresh one is needed because
				// the message being handled belongs to the Looper.
				Message message1 = Message.obtain();
				message1.what = 2000;
				activity.amplitudeHandler.sendMessageDelayed(message1, 150L);
			}
			break;

		case 2002:
			((chattingActivity) (activity)).startStatus(2002);
			Message message2 = Message.obtain();
			message2.what = 2003;
			activity.amplitudeHandler.sendMessageDelayed(message2, 1000L);
			break;
			
		case 2003:
			((chattingActivity) (activity)).startStatus(2003);
			break;

		// levels 0-6 pick the matching amplitude image
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
			activity.ampView
					.setImageResource(activity.ampDrawables[message.what]);
			break;

		}
	}
}
