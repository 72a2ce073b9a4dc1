/*
 * Confirms a rename: the typed text is sent as the name parameter of request type 70 for the
 * current group, and GroupEditHandler applies it when the reply succeeds.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import org.selrivo.ApiRequest;

class GroupRenameListener implements DialogInterface.OnClickListener {
	final editGroupActivity activity;
	private final EditText nameInput;
	
	GroupRenameListener(editGroupActivity paramEditGroupActivity, EditText paramEditText) {
		this.activity = paramEditGroupActivity;
		nameInput = paramEditText;
	}
	
	public void onClick(DialogInterface paramDialogInterface, int paramInt) {
		com.loopj.android.http.RequestParams localRequestParams = new com.loopj.android.http.RequestParams();
		this.activity.myglobal.requestId = this.activity.groupIdx;
		// The text is kept in pendingName rather than groupName, so the screen only shows the new
		// name after the request succeeds.
		this.activity.pendingName = nameInput.getText().toString();
		localRequestParams.put("name", nameInput.getText().toString());
		new ApiRequest().request(this.activity.mContext, 70, localRequestParams, this.activity.handler);
		this.activity.prog = ProgressDialog.show(this.activity.mContext, "", "请稍等!", true);
		this.activity.prog.setCancelable(true);
	}
}
