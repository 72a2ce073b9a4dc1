/*
 * Waits half a second on a background thread, then posts a type 2 message to serverHandler.
 * WelcomeHandler treats type 2 as opening the main screen.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Message;

class WelcomeDelayThread extends Thread {

	final welcome_activity activity;

	WelcomeDelayThread(welcome_activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {

		try {
			sleep(500);

		} catch (InterruptedException e) {

			// An interrupt only ends the wait early; the message is still sent.
			e.printStackTrace();
		}

		Message msg = activity.serverHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", 2);
		msg.setData(b);
		activity.serverHandler.sendMessage(msg);
	}
}
