/*
 * Turns the lock on and off by storing the lock_enabled flag through LockUtils and starting or
 * stopping LockService to match. Enabling also broadcasts the finish action carrying this package
 * name, so LockReceiver in other packages disables their locks while this one keeps its own. The
 * remaining helpers read or write preference flags, or start the service when none is running.
 */
package org.selrivo.lock;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

public class LockManager {
	public static LockPolicy policy = null;
	
	public static void setLockEnabled(Context context, boolean bLock) {
		if(bLock) {
			LockUtils.setLockPref(context, "lock_enabled", true);
						
			// ask lock services of other packages to stop
			Intent it = new Intent("org.selrivo.action.FinishLockService");
			it.putExtra("from", context.getPackageName());
			context.sendBroadcast(it);
			
			// Unlike LockUtils.isServiceRunning, this check also requires the service's process to
			// be this package, so a LockService running in another package does not stop this one
			// from starting.
			boolean running = false;
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (LockService.class.getName().equals(service.service.getClassName()) && 
	            		context.getPackageName().equals(service.process)) {
	            	running = true;
	            	break;
	            }
	        }

			if(!running)
				context.startService(new Intent(context, LockService.class));
		} else {
			LockUtils.setLockPref(context, "lock_enabled", false);
						
			boolean running = false;
	        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
	        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
	            if (LockService.class.getName().equals(service.service.getClassName()) && 
	            		context.getPackageName().equals(service.process)) {
	            	running = true;
	            	break;
	            }
	        }
			// Stop and reset only when this package's service is actually running. Message 201
			// makes ScreenUpdateHandler reset the slider and reload the banner of the open lock
			// activity.
			if(running) {
				context.stopService(new Intent(context, LockService.class));
				if(LockUtils.activeActivity != null)
					LockUtils.sendLockMessage(201, LockUtils.activeActivity.resultHandler); // reset the slider and reload the banner
			}
		}
	}
	
	/**
	 * The service is started only when the flag is set and no LockService of any package is found
	 * running.
	 */
	public static void startServiceIfEnabled(Context context) {
		if(LockUtils.getLockPref(context, "lock_enabled") && !LockUtils.isServiceRunning(context))
			context.startService(new Intent(context, LockService.class));
	}
	
	public static boolean isLockEnabled(Context context) {
		return LockUtils.getLockPref(context, "lock_enabled");
	}
	
	public static void setLockDirectionUp(Context context, boolean bUp) {
		LockUtils.setLockPref(context, "lock_direction_up", bUp);
	}
	
	/**
	 * Returns true only when this call started the service. isServiceRunning matches any package's
	 * LockService, so nothing starts while another one runs.
	 */
	public static boolean startServiceIfNotRunning(Context context) {
		boolean bService = false;
		
		if(!LockUtils.isServiceRunning(context)) {
			context.startService(new Intent(context, LockService.class));
			bService = true;
		}
		
		return bService;
	}
}
