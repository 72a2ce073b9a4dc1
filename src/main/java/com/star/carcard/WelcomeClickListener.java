/*
 * A tap shows the waiting dialog and starts loadStartupConfig. The dialog is kept in loadingDialog
 * so WelcomeHandler can dismiss it later.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.view.View;

class WelcomeClickListener implements android.view.View.OnClickListener {

	final welcome_activity activity;

	WelcomeClickListener(welcome_activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.loadingDialog = ProgressDialog.show(activity, "",
				activity.getResources().getString(R.string.title_waiting), true);
		activity.loadStartupConfig();
	}
}
