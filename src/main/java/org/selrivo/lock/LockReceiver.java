/*
 * Handles screen-off, boot and finish broadcasts for the lock. On screen off it shows the lock
 * only if this package owns it, and otherwise disables its own lock. A finish broadcast from
 * another package also disables it. After boot, the lock is shown and the service started when the
 * flag is set and no service is running.
 */
package org.selrivo.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class LockReceiver extends BroadcastReceiver {
	/**
	 * Stored on each onReceive so that lockScreen can start the activity with it.
	 */
	Context context;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		this.context = context;
		String strAction = intent.getAction();
		if(strAction != null) {
			if(strAction.equals(Intent.ACTION_SCREEN_OFF)) {
				if(LockUtils.isLockOwner(context))
					lockScreen();
				else
					LockManager.setLockEnabled(context, false);
			}
			else if(strAction.equals(Intent.ACTION_SCREEN_ON)){
				// nothing to do when the screen turns on
			}
			else if(strAction.equals("org.selrivo.action.FinishLockService")) {
				String from = intent.getStringExtra("from");
				// setLockEnabled(true) sends this same action with its own package in from, so
				// this comparison keeps a package from disabling itself.
				if(from != null && !context.getPackageName().equals(from))
					// another package took over the lock
					LockManager.setLockEnabled(context, false);
			}
			else if(strAction.equals(Intent.ACTION_BOOT_COMPLETED)) {
				if(LockUtils.getLockPref(context, "lock_enabled") && !LockUtils.isServiceRunning(context)) {
					lockScreen();
					LockManager.startServiceIfNotRunning(context);
				}
			}
		}
	}

	private void lockScreen() {
		if(LockUtils.activeActivity != null)
			LockUtils.sendLockMessage(201, LockUtils.activeActivity.resultHandler); // reset the slider and reload the banner
	
		// The activity is launched only when no call is ringing or off hook, as tracked in
		// LockService.currentState. launchMode 1 makes ScreenLockActivity.onCreate accept the
		// start instead of redirecting to the launcher.
		if(LockService.currentState == LockService.stateNormal) {
			Intent intentActivity = new Intent(context, ScreenLockActivity.class);
			LockUtils.launchMode = 1;
			intentActivity.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intentActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intentActivity.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			context.startActivity(intentActivity);
		}
	}
}
