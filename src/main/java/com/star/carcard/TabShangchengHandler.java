/*
 * Handles replies to the shop tab's requests: every reply first clears the busy flag and hides the
 * progress dialog, then type 131 shows a notice or an update offer, 266 refreshes the data, 282
 * opens yangcheDetailActivity and 233 opens the shop detail. For 266, 282 and 233, state 1 toasts
 * a network error and state 2 toasts that no data came.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class TabShangchengHandler extends Handler {
	final TabShangchengActivity activity;
	TabShangchengHandler(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		msg.getData().getString("content");
		// Done before the switch, so unknown types and failures also release the flag and the
		// spinner.
		activity.setThread_flag(false);
		activity.hideProgress();
		switch (type) {
			case 131:
				if (state == 0) {
					//只有当 updateNotify 为 "1" 时才提示。
					if(activity.myglobal.info1.equals("1")){
						// With info1 "1": info2 "1" shows info3 as an alert, info2 "2" with
						// upgradeFlag "1" offers the update, and any other value shows nothing.
						if(activity.myglobal.info2.equals("1")){
								AppUtils.showAlert(activity.mContext,"提示",activity.myglobal.info3);
						}
						else if(activity.myglobal.info2.equals("2")){
							if(activity.myglobal.upgradeFlag.equals("1")){
								String msg4 = "最新版本：" +  activity.myglobal.versionName + "\n"
						                + "新版本大小：" + activity.myglobal.fileSize + 
						                "MB\n" + activity.myglobal .changeLog;
								// The dialog is built on the parent activity; only the positive
								// button has a listener, which calls downloadApk.
								AppUtils.showConfirmDialog(activity.getParent(),"发现新版本", msg4,
				                          "立即更新", "以后再说",new UpdateDialogClickListener2(this),null);
							}
							
						}
					
					}
					
				}
				break;
			case 266:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext,
							"不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					activity.setThread_flag(false);
					activity.refreshData();
				}
				break;
			case 282:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext,
							"不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					Intent intent = new Intent(activity.mContext,yangcheDetailActivity.class);
					intent.putExtra("call_type", "0");		
					activity.startActivity(intent);
				}
				break;
			case 233:
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext,
							"不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					activity.openShopDetail();
				}
				break;
			default:
				break;
	        }	
	}
}
