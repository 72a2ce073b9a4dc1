/*
 * Confirms leaving the group: sends request type 71 for the current groupIdx and shows a
 * cancelable progress dialog, which GroupEditHandler closes when the reply arrives, finishing the
 * screen on success.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.selrivo.ApiRequest;

class GroupQuitListener implements DialogInterface.OnClickListener {
	final editGroupActivity activity;

	GroupQuitListener(editGroupActivity paramEditGroupActivity) {
		this.activity = paramEditGroupActivity;
	}

	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		this.activity.myglobal.requestId = this.activity.groupIdx;
		new ApiRequest().request(this.activity.mContext, 71, null, this.activity.handler);
		this.activity.prog = ProgressDialog.show(this.activity.mContext, "", "请稍等!", true);
		this.activity.prog.setCancelable(true);
	}
}
