/*
 * Tracks call state for LockService from PHONE_STATE broadcasts. A ring while a lock activity is
 * showing marks service.ringing and resets that activity. When the call goes idle, a marked
 * service reopens or refreshes the lock through startLockActivity. currentState is updated for
 * every state, so LockReceiver and CallStateListener skip the lock during calls.
 */
package org.selrivo.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

class PhoneStateReceiver extends BroadcastReceiver {
	
	final LockService service;
	
	PhoneStateReceiver(LockService service) {
		this.service = service;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {
            if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_RINGING)) {
            	if(LockUtils.activeActivity != null) {
            		service.ringing = true;
            		LockUtils.sendLockMessage(201, LockUtils.activeActivity.resultHandler);
            	}
                service.currentState = service.stateRinging;
            }
            else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_OFFHOOK))
            	service.currentState = service.stateOffHook;
            else if (intent.getStringExtra(TelephonyManager.EXTRA_STATE).equals(TelephonyManager.EXTRA_STATE_IDLE)){
            	// Only a ring that came while the lock was showing brings it back. Calls taken
            	// with no lock open leave it closed.
            	if(service.ringing) {
            		service.ringing = false;
            		service.startLockActivity(context);
            	}
            	
            	service.currentState = service.stateNormal;
            }
        }
	}
	

};
