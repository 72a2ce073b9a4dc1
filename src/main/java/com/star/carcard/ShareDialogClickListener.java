/*
 * When the dialog's button is pressed, sends request 5 for AccountActivity with requestId "email"
 * and no params. It then keeps a cancelable wait dialog in activity.prog.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import org.selrivo.ApiRequest;

class ShareDialogClickListener implements DialogInterface.OnClickListener {

	final AccountActivity activity;
	
	ShareDialogClickListener(AccountActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.myglobal.requestId = "email";
		ApiRequest http = new ApiRequest();
		com.loopj.android.http.RequestParams params = null;
		http.request(
				activity.mContext, 5,
				params, activity.handler);

		activity.prog = ProgressDialog.show(
				activity.mContext, "", "请稍等!", true);
		activity.prog.setCancelable(true);
	}

}
