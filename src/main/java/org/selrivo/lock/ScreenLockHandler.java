/*
 * Receives slider messages for ScreenLockActivity. MSG_FINISH sends request 110 and closes the
 * lock at once. MSG_SHOW is ignored while the activity's thread flag is set; otherwise it sets the
 * flag, sends request 249 and shows the progress view. ScreenUpdateHandler case 249 later clears
 * the flag, so repeated slides send only one request.
 */
package org.selrivo.lock;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.selrivo.ApiRequest;

class ScreenLockHandler extends Handler  {
	
	final ScreenLockActivity activity;
	
	ScreenLockHandler(ScreenLockActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void handleMessage(Message msg)  {
		if(LockUtils.MSG_FINISH==msg.what) {
			ApiRequest request = new ApiRequest();
			request.request(activity.mContext, 110, null, activity.resultHandler);
			activity.sliderActive = false;
			activity.finishLock(); }
		else			if(LockUtils.MSG_SHOW==msg.what) {
			if(!activity.getThread_flag()){
				activity.setThread_flag(true);
				activity.sliderActive = true;
				ApiRequest request = new ApiRequest();
				request.request(activity.mContext, 249, null,activity.resultHandler);
				activity.progressLayout.setVisibility(View.VISIBLE);		
			}
		}		
	}
	
};
