/*
 * Dialog click handler that turns the activity's platformIndex into a provider id in the shared
 * global, then sends an API request whose reply goes to the activity's callbackHandler, and shows
 * a cancelable wait dialog.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.selrivo.ApiRequest;

//点击平台时
class ActivityPlatformClickListener implements DialogInterface.OnClickListener{
	final BindingActivity activity;

	ActivityPlatformClickListener(BindingActivity acti){
		this.activity = acti;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		// The dialog's which argument is ignored; any index outside 0 to 3 leaves the previous
		// requestId in place.
		switch(activity.platformIndex){
		case 0:
			activity.myglobal.requestId = "tencent";
			break;
		case 1:
			activity.myglobal.requestId = "sina";
			break;
		case 2:
			activity.myglobal.requestId = "weixin";
			break;
		case 3:
			activity.myglobal.requestId = "qq";
			break;
		default:
			break;
		}
		
		ApiRequest api = new ApiRequest();
		api.request(activity, 5, null, activity.callbackHandler);
		
		activity.prog= ProgressDialog.show(activity, "", "请稍等!", true); 
		activity.prog.setCancelable(true);
	}

}
