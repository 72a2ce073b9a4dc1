/*
 * Forwards each time-tick broadcast to the lock activity.
 */
package org.selrivo.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Date;

/**
 * Receives ACTION_TIME_TICK each minute and shows the new time on the lock screen.
 */
class TimeTickReceiver extends BroadcastReceiver {
	final ScreenLockActivity activity;

	TimeTickReceiver(ScreenLockActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The clock is read when the broadcast arrives, and that time is handed to updateTime.
		activity.updateTime(new Date());
	}
}
