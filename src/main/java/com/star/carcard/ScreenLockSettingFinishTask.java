/*
 * Finishes a switch change on a screenLockSettingActivity: it refreshes the switch state, closes
 * any progress dialog and clears switching.
 */
package com.star.carcard;

class ScreenLockSettingFinishTask implements Runnable {
	
	final screenLockSettingActivity activity;
	
	ScreenLockSettingFinishTask(screenLockSettingActivity actv){
		activity = actv;
	}
	
	@Override
	public void run() {
		activity.refreshSwitchState();
		if (activity.prog != null) {
			activity.prog.dismiss();
			activity.prog = null;
		}
		activity.switching = false;
	}

}
