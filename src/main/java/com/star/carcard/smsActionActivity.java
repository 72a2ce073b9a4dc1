/*
 * A screen with no layout that, 500 ms after it is created, posts ShowForgetPwdRunnable. It also
 * has helpers that post a typed message to ForgetPwdHandler and that read or write SMS login
 * credentials in the "gsPreferences" store, using plain SharedPreferences for some keys and
 * PreferenceStore for others.
 */
package com.star.carcard;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import org.selrivo.AppUtils;
import org.selrivo.prefs.PreferenceStore;

public class smsActionActivity extends MyActivity {
	String phone;
	String password;
	
	Handler delayHandler;
	
	private Handler messageHandler = new ForgetPwdHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		delayHandler = new Handler();
		delayHandler.postDelayed(new ShowForgetPwdRunnable(this), 500);
	}
	
	/**
	 * Wraps the id under "type", with an empty "content", in a Message for messageHandler.
	 */
	final void sendTypeMessage(int id) {
		Message msg = messageHandler.obtainMessage();
		Bundle b = new Bundle();
		b.putInt("type", id);
		b.putString("content", "");
		msg.setData(b);		
		messageHandler.sendMessage(msg);
	}
	
	/**
	 * Reads the phone from the plain "sms_phone" key and the password through PreferenceStore's
	 * "sms_password"; a missing phone becomes "".
	 */
	public void loadSmsCredentials() {
		SharedPreferences credentialsStore = getSharedPreferences("gsPreferences", android.content.Context.MODE_PRIVATE);	
		if (credentialsStore != null) {
			phone = credentialsStore.getString("sms_phone", "");
			PreferenceStore pstore1 = new PreferenceStore(this, "gsPreferences", AppUtils.buildPrefsKey(), true);
			if (pstore1 != null) {
				password = pstore1.getString("sms_password");
			}
		}
	}
	
	/**
	 * Writes phone and password as memberIdx and memberPassword through PreferenceStore, and sets
	 * loginType 1 and "sms" true in the plain preferences.
	 */
	protected void saveSmsCredentials() {
    	SharedPreferences credentialsStore = getSharedPreferences("gsPreferences", android.content.Context.MODE_PRIVATE);		
    	
		if (credentialsStore != null) {
			SharedPreferences.Editor editor = credentialsStore.edit();

			editor.putInt("loginType", 1);
			
			PreferenceStore pstore1 = new PreferenceStore(this, "gsPreferences", AppUtils.buildPrefsKey(), true); 
			if (pstore1 != null) {
				pstore1.putString("memberIdx", phone);
				pstore1.putString("memberPassword", password);
			}
			editor.putBoolean("sms",true);
			
			// commit applies only the editor's two writes; the PreferenceStore writes above go
			// through their own store.
			editor.commit();
		}
	}
	
}
