/*
 * Handles reply messages for banddingshoujiActivity by reading type, state and content from the
 * message's data bundle. Content "666" sets the ta_logon preference to "1" and stops there. Any
 * other content sets it to "0" and then branches on type. Types 4 and 6 both dismiss the progress
 * dialog and reset the thread flag before reporting by state. Type 6 with state 0 and content
 * other than "-2" stores the phone number, marks it verified, saves the profile and finishes with
 * a result.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class BindPhoneHandler extends Handler {
	final banddingshoujiActivity activity;

	BindPhoneHandler(banddingshoujiActivity bindphoneactivity) {
		activity = bindphoneactivity;
	}

	@Override
	public void handleMessage(Message message) {
		int i = message.getData().getInt("type");
		int j = message.getData().getInt("state");
		// s is dereferenced right away, so every sender must put a "content" string in the bundle.
		String s = message.getData().getString("content");
		if (s.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}
		activity.myglobal.setPref("ta_logon", "0");
		switch (i) {
		case 4:
			activity.progressDialog.dismiss();
			// Dialog and flag are reset before the state checks, so every state under type 4 ends
			// the waiting UI, even one with no matching branch.
			activity.setThread_flag(false);
			if (j == 1)
				Toast.makeText(activity, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
						Toast.LENGTH_SHORT).show();
			else if (j == 2) {
				AppUtils.showAlert(activity, "\u63D0\u793A",
						"\u4E0D\u80FD\u6536\u53D6\u9A8C\u8BC1\u7801\uFF01");
			} else if (j == 0) {
				if (s.equals("-2"))
					AppUtils.showAlert(activity, "\u63D0\u793A",
							"\u8BE5\u624B\u673A\u5DF2\u6CE8\u518C\u53EF\u76F4\u63A5\u767B\u5F55\uFF01");
				else if (s.equals("-3"))
					AppUtils.showAlert(activity, "\u63D0\u793A",
							"\u6BCF\u5929\u53EF\u9A8C\u8BC15\u6B21\uFF0C\u4ECA\u5929\u9A8C\u8BC1\u6B21\u6570\u5DF2\u5B8C\u3002");
				else if (s.equals("1")) {
					// For content "1" the code stored in preferences under "code" is copied into
					// the input field before the alert appears.
					String s1 = AppUtils.getPrefString(
							((banddingshoujiActivity) (activity)).mContext, "code");
					activity.codeInput.setText(s1);
					AppUtils.showAlert(activity, "\u63D0\u793A",
							"\u5DF2\u53D1\u9001\u7684\u9A8C\u8BC1\u780160\u5206\u949F\u5185\u6709\u6548\u3002");
				} else {
					AppUtils.showAlert(activity, "\u63D0\u793A",
							"\u9A8C\u8BC1\u7801\u53D1\u9001\u5230\u4F60\u7684\u624B\u673A\uFF0C\u9A8C\u8BC1\u7801\u6709\u6548\u65F6\u95F4\u4FDD\u630160\u5206\u949F\u3002");
				}
			}
			break;
		case 6:
			// Same teardown as type 4: the dialog and thread flag are reset whatever the state
			// turns out to be.
			activity.progressDialog.dismiss();
			activity.setThread_flag(false);
			if (j == 1)
				Toast.makeText(activity, "\u7F51\u7EDC\u9519\u8BEF\u8BF7\u68C0\u67E5\u7F51\u7EDC\u8BBE\u7F6E\u3002",
						Toast.LENGTH_SHORT).show();
			else if (j == 2) {
				AppUtils.showAlert(activity, "\u63D0\u793A",
						"\u7ED1\u5B9A\u624B\u673A\u5931\u8D25\uFF01");
			} else if (j == 0)
				if (s.equals("-2")) {
					AppUtils.showAlert(activity, "\u63D0\u793A",
							"\u90A3\u4E2A\u624B\u673A\u5DF2\u7ECF\u7ED1\u5B9A\uFF01");
				} else {
					(new StringBuilder(String
							.valueOf(activity.myglobal.myLocation
									.getLongitude()))).toString();
					(new StringBuilder(String
							.valueOf(activity.myglobal.myLocation
									.getLatitude()))).toString();
					Toast.makeText(activity, "\u7ED1\u5B9A\u624B\u673A\u6210\u529F\uFF01", Toast.LENGTH_SHORT)
							.show();
					// The saved number is whatever the phone field holds when the reply arrives,
					// not a value carried in the message.
					activity.myglobal.member.setPhoneNumber(activity.phoneInput.getText()
							.toString());
					activity.myglobal.member.setPhoneVerified("1");
					AppUtils.saveUserProfile(
							activity.mContext);
					// -1 is Activity.RESULT_OK, so the caller's onActivityResult sees success once
					// this screen closes.
					activity.setResult(-1);
					activity.finish();
				}
			break;
		default:
			break;
		}
	}
}
