/*
 * Shared helpers and static state for the lock. They keep boolean flags in the "lockPreferences"
 * store, scan the running LockService instances, and post typed messages to a lock activity's
 * handler. activeActivity holds the current ScreenLockActivity from its onCreate to its onDestroy,
 * and is how receivers and the service reach its resultHandler. launchMode is a handshake: whoever
 * starts ScreenLockActivity sets it first, and the activity resets it to 0.
 */
package org.selrivo.lock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public class LockUtils {
	
	public static int MSG_FINISH = 1;
	public static int MSG_SHOW = 2;
	public static int MSG_IDLE = 3;
	public static int launchMode = 0; // set before ScreenLockActivity is started; 0 - not started by the lock
	
	public static ScreenLockActivity activeActivity = null;
	
	/**
	 * Returns false when context is null or the key was never written.
	 */
	public static boolean getLockPref(Context context, String key) {
		boolean bEnabled = false;
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("lockPreferences", 0);
			if(prefs != null) {
				boolean bEnAddr = prefs.getBoolean(key, false);
				bEnabled = bEnAddr;
			}
		}
		return bEnabled;		
	}
	
	public static void setLockPref(Context context, String key, boolean bEnabled) {
		if(context != null) {
			SharedPreferences prefs = context.getSharedPreferences("lockPreferences", 0);
			if(prefs != null) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean(key, bEnabled);
				// commit writes synchronously, so a getLockPref right after this returns the new
				// value.
				editor.commit();
			}
		}
	}
	
	/**
	 * Matches by class name only, in any process, so a LockService belonging to another package
	 * also counts as running.
	 */
	public static boolean isServiceRunning(Context context) {
		boolean running = false;
		if(context != null) {
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (LockService.class.getName().equals(service.service.getClassName())) {
	                running = true;
	                break;
	            }
	        }
		}
		return running;
	}
	
	/**
	 * True only when the flag is set and this package owns the chosen LockService. With one
	 * service, it must run in this package's process. With several, the one with the largest
	 * lastActivityTime wins: for times 500 (other) and 900 (this), the result is true. When all
	 * times are 0, index 0 is kept.
	 */
	public static boolean isLockOwner(Context context) {
		boolean bResult = false;
		
		if(context != null && LockUtils.getLockPref(context, "lock_enabled")) {
			ArrayList<RunningProcess> plist = new ArrayList<RunningProcess>();
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : am.getRunningServices(Integer.MAX_VALUE)) {
	            if(LockService.class.getName().equals(service.service.getClassName()))
	            	plist.add(new RunningProcess(service.process, service.lastActivityTime));
	        }
			
	        if(plist.size() == 1)
				bResult =  (context.getPackageName().equals(plist.get(0).process));
			else if(plist.size() > 1) { // choose the most active
				long activeTime = 0;
				int idx = 0;
				for(int i=0; i<plist.size(); i++)
					if(plist.get(i).lastActiveTime > activeTime) {
						activeTime = plist.get(i).lastActiveTime;
						idx = i;
					}
				bResult = (context.getPackageName().equals(plist.get(idx).process));
			}		
		}
		
		return bResult;
	}
	
	/**
	 * The type travels in the bundle under "type", not in msg.what, and ScreenUpdateHandler
	 * switches on that key.
	 */
	public static void sendLockMessage(int type, Handler handler) {
		Message msg = handler.obtainMessage();
	    Bundle b = new Bundle();
	    b.putInt("type", type);
	    msg.setData(b);
	    handler.sendMessage(msg);
	}
}
