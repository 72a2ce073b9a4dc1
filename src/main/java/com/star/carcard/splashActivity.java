/*
 * Runs at launch. It restores the user session, starts the sharing SDK and copies the bundled
 * database into the app data directory, then branches on whether the app has been started before.
 * On a first start it disables the lock, marks the app as started and runs SplashToWelcomeRunnable
 * after two seconds. On later starts it begins push work and calls autoLogin, which either moves
 * on after a delay or sends a login request whose reply reaches SplashHandler.
 */
package com.star.carcard;

import android.content.Intent;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import cn.sharesdk.framework.ShareSDK;

import com.baidu.android.pushservice.PushManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.base.UIBaseActivity;
import org.selrivo.lock.LockManager;

public class splashActivity extends UIBaseActivity {

	/**
	 * True only on the first-start branch; onWindowFocusChanged then sets focusHandled once.
	 */
	private boolean launched = false;
	private boolean focusHandled = false;
	
	private Handler handler = new SplashHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {

    	super.onCreate(savedInstanceState);
    	
    	AppUtils.loadUserSession(this);
    	
    	ShareSDK.initSDK(this);
    	
    	//初始化数据库
    	copyDatabase();
    	// Resets "ta_logon" to "0" on every start.
    	myglobal.setPref("ta_logon", "0");
    	
        if (AppUtils.isAlreadyStarted(mContext)) {
            LockManager.startServiceIfEnabled(mContext);

			setContentView(R.layout.splash_activity);

			launched = false;
			
			DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

			
			LockManager.setLockDirectionUp(mContext, false);
			//云推送
			PushManager.startWork(getApplicationContext(), 0, AppUtils.getMetaData(mContext, "api_key"));
			
			if (!launched) {
				autoLogin();
			}
        } else {
        	LockManager.setLockEnabled(mContext, false);

            setContentView(R.layout.splash_activity);

        	AppUtils.markAlreadyStarted(mContext);
        	launched = true;

            // 延后2秒，进入下个界面
            new Handler().postDelayed(new SplashToWelcomeRunnable(this), 2000);
        }
    }
    private void autoLogin() {
    	// A loginType of 0, or an empty getTehao, means there is nothing to log in with, so
    	// SplashStepRunnable runs after one second.
    	if (myglobal.loginType == 0 || !AppUtils.isNotEmpty(myglobal.member.getTehao())) {
    		new Handler().postDelayed(new SplashStepRunnable(this), 1000);
    		return;
    	}
    	
    	// loginType 2 sends request code 2 with the stored platform, open id, token, secret and
    	// name. Any other non-zero type uses the username and password below.
    	if (myglobal.loginType == 2) {
			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();				
			params.put("platform", myglobal.thirdPlatform);
			params.put("open_id", myglobal.thirdOpenId);
			params.put("token", myglobal.thirdToken);
			params.put("secret", myglobal.thirdSecret);
			params.put("name", myglobal.thirdName);
			request.request(this, 2, params, handler);
			
    	} else {    	
	    	// If either "save_account" or "save_password" is set, no request is sent and the
	    	// screen only waits one second before SplashToLoginRunnable.
	    	if (AppUtils.getPrefBoolean(mContext, "save_account") || AppUtils.getPrefBoolean(mContext, "save_password")) {
	    		enterMainDelayed();
	    	} else {	
				ApiRequest request = new ApiRequest();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();				
				params.put("username", myglobal.member.getTehao());
				params.put("password", myglobal.member.getMemberPwd());
				request.request(this, 3, params, handler);
	    	}
    	}
    }

    final void enterMainDelayed() {
        new Handler().postDelayed(new SplashToLoginRunnable(this), 1000);
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	switch (event.getAction()) {
		case KeyEvent.ACTION_DOWN:
			switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// Back asks for confirmation instead of closing right away, and returns false so
				// the key goes no further.
				AppUtils.showConfirmDialog(mContext, "提示", "确认退出嗨车主软件吗？", "退出", "取消", new SplashExitClickListener(this), new SplashDismissClickListener(this));
		        return false;
			default:
				return super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
    }
    
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    	super.onWindowFocusChanged(hasFocus);
    	if (launched && !focusHandled) {
    		focusHandled = true;
    	}
    }
    
    final void openMain() {
		Intent intent = new Intent(mContext, mainActivity.class);
		// call_type is put as an int extra, 0, and finish removes the splash screen from the back
		// stack.
		intent.putExtra("call_type", 0);
		startActivity(intent);
	
		finish();
	}

	final void requestConfig() {
		ApiRequest request = new ApiRequest();
		request.request(mContext, 266, null, handler);
	}
	
	/**
	 * Deletes model.db on every start, and copies the ASSETS_NAME asset to DB_NAME only when that
	 * file does not exist yet, creating the directories first. The copy moves 100 KB chunks until
	 * read returns -1; any exception is printed and startup continues.
	 */
	private void copyDatabase() {	
    	AssetManager am = getResources().getAssets();   		
		String dbPath = MyGlobal.appDataDir + "/database/" + DB_NAME;				
		File dbPathFile = new File(dbPath);
		
		String dbPathMD = MyGlobal.appDataDir + "/database/" + "model.db";				
		File dbPathFileMD = new File(dbPathMD);
		if (dbPathFileMD.exists()) {
			dbPathFileMD.delete();
		}		
		
		if (!dbPathFile.exists()) {
			File appDirFile = new File(MyGlobal.appDataDir);
			if (!appDirFile.exists()) {
				appDirFile.mkdirs();
			}
			
			File dbDirFile = new File(MyGlobal.appDataDir + "/database/");
			if (!dbDirFile.exists()) {
				dbDirFile.mkdirs();
			}
						
			InputStream myInput;
			try {
				myInput = am.open(ASSETS_NAME, AssetManager.ACCESS_BUFFER);
				 int bufferSizeA    = myInput.available();
				 int bufferSize = 1024 * 100;
				 
				 dbPathFile.createNewFile();
				 FileOutputStream myOutput = new FileOutputStream(dbPath);
				  
				 // Transfer bytes from the input file to the output file
				 byte[] buffer = new byte[bufferSize];
				 int length;
				 while ((length = myInput.read(buffer, 0, bufferSize)) != -1) {
					 myOutput.write(buffer, 0, length);
				 }

				 // Close the streams
				 myInput.close();
				 myOutput.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

}
