/*
 * Extends UIBaseActivity, whose onCreate runs first and sets myglobal and mContext before these
 * checks read them. On both create and resume it checks that the shared member has an id and an
 * OAuth token. When either is missing it restores the saved session and sets needLogin. It also
 * opens one DatabaseManager on the application object if none exists yet.
 */
package org.selrivo.base;

import android.app.ProgressDialog;
import android.os.Bundle;

import org.selrivo.AppUtils;
import org.selrivo.common.DatabaseManager;

public abstract class MyBaseActivity extends UIBaseActivity{
	public static int TRADE_TYPE_FTB = 0;
	public static int TRADE_TYPE_FTG = 1;
	public ProgressDialog prog = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() < 1){
        	AppUtils.restoreUserSession(mContext);
        	myglobal.needLogin = true;
        }
        // Only onCreate goes on, after restoring the session, to copy the member id and the nuts
        // balance, trimmed to 2 decimals, into AppUtils statics; onResume leaves them unchanged.
        if (myglobal.member == null || myglobal.member.getOauthToken() == null || myglobal.member.getOauthToken().length() < 1){
        	AppUtils.restoreUserSession(mContext);
        	myglobal.needLogin = true;
        	AppUtils.currentUserId = myglobal.member.getMemberIdx();
			AppUtils.currentBalance = AppUtils.trimDecimals(myglobal.profileInfo.getNuts(), 2);
        }
        // The DatabaseManager lives on the application object, so every activity shares one open
        // instance; it is created and opened only while the field is null.
        if (myglobal.dbManager == null){
        	myglobal.dbManager = new DatabaseManager(mContext);
        	myglobal.dbManager.open();
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        if (myglobal.member == null || myglobal.member.getMemberIdx() == null || myglobal.member.getMemberIdx().length() < 1){
        	AppUtils.restoreUserSession(mContext);
        	myglobal.needLogin = true;
        }
        if (myglobal.member == null || myglobal.member.getOauthToken() == null || myglobal.member.getOauthToken().length() < 1){
        	AppUtils.restoreUserSession(mContext);
        	myglobal.needLogin = true;
        }
        if (myglobal.dbManager == null){
        	myglobal.dbManager = new DatabaseManager(mContext);
        	myglobal.dbManager.open();
        }
    }
}
