/*
 * Handles replies for the share screen in two steps. A successful type 93 reply puts its content
 * in requestId, sets requestId2 to "0" and chains request type 92 back to shareHandler. Type 92
 * clears the busy flag whatever its state and shows a toast on failure.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.ApiRequest;

class ShareHandler extends Handler {
	final fenxiangActivity activity;
	
	ShareHandler(fenxiangActivity paramFenxiangActivity) {
		this.activity = paramFenxiangActivity;
	}
	
	public void handleMessage(Message paramMessage) {
		int msgType = paramMessage.getData().getInt("type");
		int msgState = paramMessage.getData().getInt("state");
		String strMsg = paramMessage.getData().getString("content");
		// As in the other handlers, content "666" only sets ta_logon to "1" and skips the type
		// dispatch.
		if (strMsg.equals("666")) {
			this.activity.myglobal.setPref("ta_logon", "1");
		} else {
			this.activity.myglobal.setPref("ta_logon", "0");
			switch (msgType) {
				case 92:
					this.activity.busy = false;
					if (msgState == 1) {
						Toast.makeText(this.activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
					} else if (msgState == 2) {
						Toast.makeText(this.activity, "不能收取数据！", Toast.LENGTH_SHORT).show();
					} else if (msgState == 0) {
						// the location values are read but not used
						String.valueOf(this.activity.myglobal.myLocation.getLatitude());
						String.valueOf(this.activity.myglobal.myLocation.getLongitude());
					}
					break;
				case 93:
					if (msgState == 0) {
						ApiRequest localVassistant = new ApiRequest();
						this.activity.myglobal.requestId = strMsg;
						this.activity.myglobal.requestId2 = "0";
						localVassistant.request(this.activity.mContext, 92, null, this.activity.shareHandler);
					}
					break;
				default:
					break;
			}
		}
	}
}
