/*
 * Turns a link type and value, passed as intent extras, into one action. Type 3 opens a web page.
 * Type 5, and link values 6 and 17 of type 4 and 2 of type 10, send an API request. Its reply goes
 * to NextActionHandler while a progress dialog shows, and the activity stays open. Other values of
 * type 10 open a screen or send a broadcast, then finish. Unmatched types or values finish at
 * once.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

public class nextActionActivity extends MyActivity {

	String actionType = "";
	String actionParam = "";
	String url = "";
	String extra = "";
	int callType = 0;

	int counter = 0;

	private Handler handler = new NextActionHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


		// The caller's link: linkType picks the action and linkValue is its parameter, or the page
		// that type "3" opens. A missing extra matches no type, so the activity finishes.
		Intent link = this.getIntent();
		// String.valueOf turns a missing extra into the text "null".
		actionType = String.valueOf(link.getStringExtra("linkType"));
		actionParam = String.valueOf(link.getStringExtra("linkValue"));
		url = actionParam;
		// callType is 0 here and is never set elsewhere in this class. So every "callType != 1"
		// check below finishes the activity.
		callType = 0;
		dispatch();
	}

	void dispatch() {

		if (actionType.equals("3")) {
			// 打开网页

			myGlobal.pageList.clear();

			Intent intent = new Intent(context, WebViewActivity.class);
			intent.putExtra("page_url", url);
			intent.putExtra("call_type", 0);
			startActivity(intent);

			finish();


		} else if (actionType.equals("5")) {

			// The link value goes to myGlobal.requestId before request 37 is sent. This branch
			// does not finish, so the dialog stays up.
			myGlobal.requestId = actionParam;
			ApiRequest api = new ApiRequest();
			api.request(context, 37, null, handler);
			progressDialog = ProgressDialog.show(context, "", "请稍等!", true);

		} else if (actionType.equals("4")) {

			// The link value picks the request: "6" sends request 76, and "17" sets requestId to
			// "1" and sends 120.
			switch (AppUtils.toInt(actionParam)) {

				case 6:
					ApiRequest api = new ApiRequest();
					api.request(context, 76,
							null, handler);
					progressDialog = ProgressDialog.show(context, "", "请稍等!",
							true);

					break;

				case 17:

					myGlobal.requestId = "1";
					api = new ApiRequest();
					api.request(context, 120,
							null, handler);
					progressDialog = ProgressDialog.show(context, "", "请稍等!",
							true);

					break;

				default:
					if (callType != 1) {
						finish();
					}
					break;

			}

		} else if (actionType.equals("10")) {

			switch (AppUtils.toInt(actionParam)) {

				case 1:
					// 打开我的页面

					Intent intent = new Intent("com.star.carcard.action.GOTO_WODE");
					// The main screen is asked by broadcast to switch to its "my page" tab, then
					// this activity closes.
					context.sendBroadcast(intent);
					finish();
					break;

				case 2:
					ApiRequest api = new ApiRequest();
					// Like the other request branches, this leaves the activity open with the
					// dialog showing.
					api.request(context, 20, null,
							handler);

					progressDialog = ProgressDialog.show(context, "", "请稍等!",
							true);
					break;

				case 3:
					// 显示绑定信息

					intent = new Intent(context,
							banddingshoujiActivity.class);
					startActivity(intent);
					finish();
					break;

				case 4:

					// 显示修改密码
					intent = new Intent(context,
							SettingPasswordActivity.class);
					// Opens the password screen with type 3 and call_type 0.
					intent.putExtra("type", 3);
					intent.putExtra("call_type", 0);
					startActivity(intent);
					finish();

					break;

				case 14:

					intent = new Intent(context,
							InputNextActivity.class);
					// This screen is opened with call_type 1, unlike the others here.
					intent.putExtra("call_type", 1);
					startActivity(intent);
					finish();

					break;

				default:
					if (callType != 1) {
						finish();
					}
					break;

			}

		} else {
			if (callType != 1) {
				finish();
			}

		}
	}
}
