/*
 * Handles share progress messages for the grid share screen by task type. Task 91 dismisses the
 * dialog, posts a failed or completed notification and, on success, sends follow-up request 92.
 * Task 93 sends the same request 92 on success and finishes the activity on state 1 or 2. Task 92
 * toasts any error and then finishes. Each follow-up request reports back through the activity's
 * shareCallbackHandler while a cancelable progress dialog is shown.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class GridShareProgressHandler extends Handler {
	final gridShareActivity activity;
	
	GridShareProgressHandler(gridShareActivity myActivity) {
		activity = myActivity;
	}

	@Override
	public void handleMessage(Message msg) {
		int task_type = msg.getData().getInt("type");
		int error_code = msg.getData().getInt("state");
		msg.getData().getString("content");
		
		switch (task_type) {
			case 91:
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				
				// Both error states post the failed notification, show a toast and close the share
				// screen.
				if (error_code == 1) {
					AppUtils.showNotification(activity.mContext, 2000L, activity.getString(R.string.sharing), activity.getString(R.string.share_failed));
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (error_code == 2) { 
					AppUtils.showNotification(activity.mContext, 2000L, activity.getString(R.string.sharing), activity.getString(R.string.share_failed));			
					Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
					activity.finish();
				} else if (error_code == 0) {
					AppUtils.showNotification(activity.mContext, 2000L, activity.getString(R.string.sharing), activity.getString(R.string.share_completed));
					
					ApiRequest api_request = new ApiRequest();
					
					// Picks the key at callType plus 5, so callType 0 reads platformKeys[5]; the
					// array must be longer than callType + 5.
					activity.myglobal.requestId = activity.platformKeys[activity.callType+5];
					// requestId2 is "1" for a story, "3" for a project, school or group, and "0"
					// for any other call type.
					if (activity.callType == gridShareActivity.CALL_TYPE_STORY) {
						activity.myglobal.requestId2 = "1";
					} else if ((activity.callType == gridShareActivity.CALL_TYPE_PROJECT) || 
							(activity.callType == gridShareActivity.CALL_TYPE_SCHOOL) || 
							(activity.callType == gridShareActivity.CALL_TYPE_GROUP)) {
						activity.myglobal.requestId2 = "3";
					} else {
						activity.myglobal.requestId2 = "0";
					}
					api_request.request(activity.mContext, 92, null, activity.shareCallbackHandler);
					// Shown after the request is started; its result arrives through
					// shareCallbackHandler.
					activity.prog = ProgressDialog.show(activity.mContext, "",	"请稍等!", true);
					activity.prog.setCancelable(true);
				}
				break;
			case 92:
				if (error_code == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (error_code == 2) { 
					Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
				} else if (error_code == 0) {
					String.valueOf(activity.myglobal.member.getAttraction());
					String.valueOf(activity.myglobal.profileInfo.getNuts());
				}
				// Runs for every state, including success, so task 92 always ends the share
				// screen.
				activity.finish();				
				break;
			case 93:
				if (error_code == 0) {
					ApiRequest api_request = new ApiRequest();
					
					// Unlike task 91, the key is taken at the index of the selected platform,
					// which GridShareHandler stores from the grid selection.
					activity.myglobal.requestId = activity.platformKeys[activity.selectedPlatform];
					if (activity.callType == gridShareActivity.CALL_TYPE_STORY) {
						activity.myglobal.requestId2 = "1";
					} else if ((activity.callType == gridShareActivity.CALL_TYPE_PROJECT) || 
							(activity.callType == gridShareActivity.CALL_TYPE_SCHOOL) || 
							(activity.callType == gridShareActivity.CALL_TYPE_GROUP)) {
						activity.myglobal.requestId2 = "3";
					} else {
						activity.myglobal.requestId2 = "0";
					}
					api_request.request(activity.mContext, 92, null, activity.shareCallbackHandler);
					activity.prog = ProgressDialog.show(activity.mContext, "",	"请稍等!", true);
					activity.prog.setCancelable(true);
					
				} else if (error_code == 1) {
					activity.finish();
				} else if (error_code == 2) {
					activity.finish();					
				}
				
				break;				
		}
	}
}
