/*
 * Collects an owner-number account and password and sends them through ApiRequest, with the
 * request chosen by the call_type extra. Type 0 sends request code 2 with platform "tehao". Type 1
 * first writes "tehao" into the shared myglobal.requestId and then sends request code 10. Once a
 * request is sent, a progress dialog is kept in the inherited prog field. A receiver registered in
 * onCreate and removed in onDestroy closes the screen when the FinishActivity broadcast arrives,
 * so other screens can dismiss it.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class Input2NextActivity extends MyBaseActivity implements
		OnClickListener {
	EditText accountInput, passwordInput;
	int callType = 0;
	MyBroadcastReceiver finishReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.input2_next_activity);
		RelativeLayout btn = (RelativeLayout) findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		Button nextBtn = (Button) findViewById(R.id.btnNext);
		nextBtn.setOnClickListener(this);
		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		Intent i = getIntent();
		// A missing extra gives 0, so the login title is the default; any value other than 0 or 1
		// leaves the title from the layout.
		callType = i.getIntExtra("call_type", 0);
		TextView titleView = (TextView) findViewById(R.id.tvTitle);
		if (callType == 0) {// 车主号登陆
			titleView.setText("车主号登录");
		} else if (callType == 1) {// 账号绑定
			titleView.setText("车主号绑定");
		}
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.FinishActivity");
		
		
		finishReceiver = new MyBroadcastReceiver();
		// The receiver must stay registered until onDestroy unregisters it; the two calls are
		// paired one to one.
		registerReceiver(finishReceiver, filter);
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnNext:
			// Only an exactly empty field is rejected, so input made only of spaces passes and is
			// sent.
			if (accountInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入车主号！", Toast.LENGTH_SHORT).show();
			} else if (passwordInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
			} else {
				ApiRequest helper = new ApiRequest();
				com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
				// The account text is sent twice, as open_id and as name, and the password is sent
				// as token.
				param.put("open_id", accountInput.getText()
						.toString());
				param.put("token", passwordInput.getText()
						.toString());
				param.put("name", accountInput.getText()
						.toString());
				if (callType == 0) {
					param.put("platform", "tehao");
					helper.request(this, 2, param, handler);
				} else if (callType == 1) {
					// The shared global is written before the request call and is left set
					// afterwards.
					myglobal.requestId = "tehao";
					helper.request(this, 10, param, handler);
				}
				prog = ProgressDialog.show(this, "", "请稍等!", true);
			}
			break;
		}
	}

	/**
	 * Every ApiRequest call from this screen is given this handler, which is built around this
	 * activity.
	 */
	public Handler handler = new Input2NextHandler(this);
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && intent.getAction() != null
					&& intent.getAction().equals("com.star.carcard.action.FinishActivity"))
				finish();
		}
	}

}
