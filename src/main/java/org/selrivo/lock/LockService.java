/*
 * Keeps the lock alive in the background. On creation it disables the system keyguard and
 * registers LockReceiver for screen and finish broadcasts and PhoneStateReceiver for call state.
 * currentState is static and shared with LockReceiver and ScreenLockActivity, so the lock is not
 * shown during a call. onDestroy restarts the service while lock_enabled is still set, so only
 * clearing the flag first, as setLockEnabled(false) does, ends the lock and re-enables the
 * keyguard.
 */
package org.selrivo.lock;

import android.app.KeyguardManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

public class LockService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	BroadcastReceiver screenReceiver;
	KeyguardManager.KeyguardLock kl;
	/**
	 * currentState starts at stateNormal and is changed only by PhoneStateReceiver: ringing, off
	 * hook, or back to normal when idle.
	 */
	public static int stateNormal = 0, stateOffHook = 1, stateRinging = 2;
	public static int currentState = stateNormal;
	/**
	 * Set only when a call rings while a lock activity is showing, so that the lock comes back
	 * once the call goes idle.
	 */
	boolean ringing = false;
	
	private BroadcastReceiver phoneReceiver = new PhoneStateReceiver (this);	

	@Override
	public void onCreate() {
		//Remove default keyguard
		KeyguardManager keyguard = (KeyguardManager)getSystemService(Context.KEYGUARD_SERVICE);
		kl = keyguard.newKeyguardLock("lock");
		kl.disableKeyguard();
	

		// Listens for screen on/off and finish requests
		IntentFilter screenfilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		screenfilter.addAction(Intent.ACTION_SCREEN_OFF);
		screenfilter.addAction("org.selrivo.action.FinishLockService");
		screenReceiver = new LockReceiver();
		registerReceiver(screenReceiver, screenfilter);

		IntentFilter phonefilter = new IntentFilter();
		phonefilter.addAction("android.intent.action.PHONE_STATE");
		registerReceiver(phoneReceiver, phonefilter);
		super.onCreate();
	}

	/**
	 * Starts a new lock activity with launchMode 2 when none exists. Otherwise message 200 tells
	 * the open one to reset its slider and reload the banner.
	 */
	final void startLockActivity(Context context
			){
		if(LockUtils.activeActivity == null) {
			Intent i = new Intent(context, ScreenLockActivity.class);
			LockUtils.launchMode = 2;
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(i);
		}
		else
			LockUtils.sendLockMessage(200, LockUtils.activeActivity.resultHandler);
	}

	@Override
	public void onStart(Intent intent, int startId) {

		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// We want this service to continue running until it is explicitly stopped, so return sticky.
		return START_STICKY;
	}

	/**
	 * Both receivers are unregistered before the flag is read, so a restarted instance registers
	 * its own fresh ones in onCreate.
	 */
	public void onDestroy() {
		unregisterReceiver(screenReceiver);
		unregisterReceiver(phoneReceiver);
		super.onDestroy();
		boolean lockEnabled = LockUtils.getLockPref(this, "lock_enabled");
		// If the flag is still set, the service starts itself again, so stopping it alone does not
		// remove the lock.
		if(lockEnabled)
			startService(new Intent(this, LockService.class));
		else {
			// remove lock screen
			
			kl.reenableKeyguard();
		}
	}
}
