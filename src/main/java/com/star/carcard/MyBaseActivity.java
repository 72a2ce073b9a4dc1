/*
 * Base activity that resets the login through AppUtils and sets myglobal.needLogin when the shared
 * user identity has no user id; it makes this check on create and on every resume, and on create
 * it also checks for a missing user code. It lazily creates and opens one shared DatabaseManager.
 * Subclasses keep their progress dialogs in the prog field.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.os.Bundle;

import org.selrivo.AppUtils;
import org.selrivo.common.DatabaseManager;

public abstract class MyBaseActivity extends UIBaseActivity {
	public ProgressDialog prog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(myglobal.userIdentify == null|| myglobal.userIdentify.getUserId() == null || myglobal.userIdentify.getUserId().length() < 1){
			AppUtils.resetLogin(mContext);
			myglobal.needLogin = true;
		}
		if(myglobal.userIdentify == null|| myglobal.userIdentify.getUserCode() == null || myglobal.userIdentify.getUserCode().length() < 1){
			AppUtils.resetLogin(mContext);
			myglobal.needLogin = true;
		}
		// The null check means the database is opened once; later activities reuse the same open
		// manager from the global.
		if(myglobal.dbManager == null){
			myglobal.dbManager = new DatabaseManager(mContext);
			myglobal.dbManager.open();
		}
	}
	@Override
	protected void onResume() {

		super.onResume();
		// On resume only the user id is checked again, not the user code.
		if(myglobal.userIdentify == null|| myglobal.userIdentify.getUserId() == null  || myglobal.userIdentify.getUserId().length() < 1){
			AppUtils.resetLogin(mContext);
			myglobal.needLogin = true;
		}
		if(myglobal.dbManager == null){
			myglobal.dbManager = new DatabaseManager(mContext);
			myglobal.dbManager.open();
		}
	}
}
