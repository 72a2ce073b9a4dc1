/*
 * Dialog button handler that lowers the activity's thread flag, marking the publish as cancelled,
 * whatever button index it receives.
 */
package com.star.carcard;

import android.content.DialogInterface;

//取消点击事件
class CancelDialogClickListener implements DialogInterface.OnClickListener{
	final BindingActivity activity;

	CancelDialogClickListener(BindingActivity acti){
		this.activity = acti;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.setThread_flag(false); //false 取消发表
	}

}
