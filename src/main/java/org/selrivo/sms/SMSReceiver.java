/*
 * Watches incoming SMS for two fixed message prefixes and keeps the text that follows each one.
 * All PDU bodies in one broadcast are joined into a single string before matching. For the first
 * prefix, the extracted text goes into pendingCode and savePassword writes it to a
 * PreferenceStore; smsActionActivity is then started if no activity is current. For the second
 * prefix, the code is saved to the preference "code" and a GetBindPhoneCode broadcast goes out if
 * "bind_phone" is set.
 */
package org.selrivo.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.star.carcard.smsActionActivity;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.prefs.PreferenceStore;

/**
 * Reads the new password and verification codes from incoming SMS messages.
 */
public class SMSReceiver extends BroadcastReceiver {
	/**
	 * Set by onReceive before savePassword reads it, so savePassword must only run after a code
	 * has been extracted.
	 */
	private String pendingCode;
	MyGlobal appGlobal = null;

	@Override
	public void onReceive(Context context, Intent intent) {
		appGlobal = (MyGlobal) context.getApplicationContext();
		if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			SmsMessage[] message = null;
			String strSms = "";

			if (bundle != null) {
				Object[] pdus = (Object[]) bundle.get("pdus");
				message = new SmsMessage[pdus.length];

				// A long SMS arrives as several PDUs, and their bodies are appended in order so
				// that a prefix and its code split across parts still match. Null messages and
				// null bodies are skipped.
				for (int i = 0; i < message.length; i++) {
					message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					if (message[i] != null) {
						if (message[i].getMessageBody() != null) {
							strSms += message[i].getMessageBody().toString();
						}
					}
				}

				if (strSms.startsWith("您的嗨车主软件新密码是")) {
					String smsKey = "您的嗨车主软件新密码是";
					// The search for "。" starts after the prefix. For example, prefix +
					// "123456。abc" yields "123456"; with no "。" present, the rest of the text is
					// taken.
					int end = strSms.indexOf("。", smsKey.length());
					pendingCode = end < 0 ? strSms.substring(smsKey.length()) : strSms.substring(smsKey.length(), end); // no "。": to the end
					savePassword(context);
					if (appGlobal.currentActivity == null) {
						Intent receiveIntent = new Intent(context,
								smsActionActivity.class);
						// A receiver context is not an activity, so the NEW_TASK flag is required
						// to start an activity from here.
						receiveIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(receiveIntent);
					}
				}

				else if (strSms.startsWith("您的验证码是：")) {		
					String smsKey = "您的验证码是：";
					int end = strSms.indexOf("。", smsKey.length());
					pendingCode = end < 0 ? strSms.substring(smsKey.length()) : strSms.substring(smsKey.length(), end); // no "。": to the end				
					boolean bindPhone = AppUtils.getPrefBoolean(context, "bind_phone");					
					// The code is stored whether or not binding is active; the broadcast only
					// tells a listener that a code is ready.
					AppUtils.setPrefString(context, "code", pendingCode);
					if (bindPhone) {
						Intent bindphone = new Intent(
								"com.star.carcard.action.GetBindPhoneCode");
						context.sendBroadcast(bindphone);
					}					
				}
			}
		}
	}

	protected void savePassword(Context context) {
		PreferenceStore pref = new PreferenceStore(context, "gsPreferences",
				AppUtils.buildPrefsKey(), true);
		if (pref != null) {
			pref.putString("sms_password", pendingCode);
		}
	}

}
