/*
 * Handles welcome-screen messages. Type 266 closes the loading dialog and calls enterApp. Type 2
 * closes it, starts mainActivity with call_type 0 and finishes the welcome screen. Other types are
 * ignored.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

class WelcomeHandler extends Handler {

	final welcome_activity activity;

	WelcomeHandler(welcome_activity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");

		switch (type) {

			case 266:

				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				activity.enterApp();
				break;

			case 2:
				if (activity.loadingDialog != null) {
					activity.loadingDialog.dismiss();
				}
				Intent in = new Intent(activity.appContext, mainActivity.class);
				in.putExtra("call_type", 0);
				activity.startActivity(in);
				// Finishing keeps Back from returning to the welcome screen.
				activity.finish();
				break;
		}
	}
}
