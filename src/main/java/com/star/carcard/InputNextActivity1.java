/*
 * Provides one single-field input screen that is reused for five flows chosen by call_type: phone
 * binding, e-mail binding, owner card login, phone verification code and owner card top-up.
 * onCreate sets the title, the description and the empty-field hint for the chosen flow. onClick
 * checks the field, hides the keyboard and sends one ApiRequest with code 4, 12, 13, 6 or 14.
 * Except for the e-mail flow, which sends an emailAddress parameter, the input travels through the
 * shared MyGlobal requestId, plus requestId2 for the code, written just before the request call.
 * While the screen is alive it is published as global.inputActivity, and onDestroy clears that
 * again.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;

public class InputNextActivity1 extends Activity implements OnClickListener {
	EditText phoneInput;
	/**
	 * This is the application context cast to MyGlobal; it is shared by all screens, so the
	 * request ids written here are visible process-wide.
	 */
	MyGlobal global = null;
	ProgressDialog progressDialog = null;
	int callType = 0;
	/**
	 * This is the toast text shown when the field is empty; it stays null if call_type is outside
	 * 0 to 4.
	 */
	String hintText;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.input_next_activity1);

		global = (MyGlobal) getApplicationContext();
		// Other code can reach this screen through the global until onDestroy sets the global back
		// to null.
		global.inputActivity = this;

		RelativeLayout btn = (RelativeLayout) findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		TextView titleView, descView;
		titleView = (TextView) findViewById(R.id.tvTitle);
		descView = (TextView) findViewById(R.id.tvDesc);
		Button nextBtn = (Button) findViewById(R.id.btnNext);
		nextBtn.setOnClickListener(this);

		phoneInput = (EditText) findViewById(R.id.etPhoneNumber);

		Intent i = getIntent();
		callType = i.getIntExtra("call_type", 0);
		if (callType == 0) {// 绑定手机
			titleView.setText("绑定手机");
			descView.setText("请输入手机号码");
			hintText = "请输入手机号码！";
			nextBtn.setText("下一步");
		} else if (callType == 1) {// 绑定邮箱
			titleView.setText("绑定邮箱");
			descView.setText("请输入E-mail地址");
			hintText = "请输入E-mail地址！";
			nextBtn.setText("下一步");
		} else if (callType == 2) {// 车主卡登录
			titleView.setText("车主号卡登录");
			descView.setText("请输入车主号卡密码");
			hintText = "请输入车主号卡密码码！";
			nextBtn.setText("下一步");
		} else if (callType == 3) {// 输入手机验证码
			titleView.setText("绑定手机");
			// The phone number from the earlier binding step is read only for type 3 and is kept
			// for the submit.
			phone = i.getStringExtra("phone");
			descView.setText("请输入验证码");
			hintText = "请输入验证码！";
			nextBtn.setText("下一步");
		} else if (callType == 4) {// 车主号卡充值
			titleView.setText("车主号充值");
			descView.setText("请输入车主号卡密码");
			hintText = "请输入车主号卡密码！";
			nextBtn.setText("下一步");
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;

		case R.id.btnNext:
			if (phoneInput.getText().toString().equals("")) {
				Toast.makeText(this, hintText, Toast.LENGTH_SHORT).show();
			} else {

				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				if (callType == 0) {
					global.requestId = phoneInput.getText()
							.toString();
					ApiRequest helper = new ApiRequest();
					// These requests pass null parameters because their input already sits in
					// global.requestId.
					helper.request(this, 4, null, handler);
					progressDialog = ProgressDialog.show(this, "", "请稍等!",
							true);
				} else if (callType == 1) {// 绑定邮箱
					com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
					ApiRequest helper = new ApiRequest();
					param.put("emailAddress", phoneInput
							.getText().toString());
					helper.request(this, 12, param, handler);
					progressDialog = ProgressDialog.show(this, "", "请稍等!",
							true);
				} else if (callType == 2) {// 车主号卡登录
					global.requestId = phoneInput.getText()
							.toString();
					ApiRequest helper = new ApiRequest();
					helper.request(this, 13, null, handler);
					progressDialog = ProgressDialog.show(this, "", "请稍等!",
							true);
				} else if (callType == 3) {// 提交手机验证码
					// Both values are needed for the code check: the phone goes in requestId and
					// the typed code in requestId2, for example phone from the extra plus code
					// 123456 typed here.
					global.requestId = phone;
					global.requestId2 = phoneInput.getText()
							.toString();
					ApiRequest helper = new ApiRequest();
					helper.request(this, 6, null, handler);
					progressDialog = ProgressDialog.show(this, "", "请稍等!",
							true);
				} else if (callType == 4) {// 车主号卡充值
					global.requestId = phoneInput.getText()
							.toString();
					ApiRequest helper = new ApiRequest();
					helper.request(this, 14, null, handler);
					progressDialog = ProgressDialog.show(this, "", "请稍等!",
							true);
				}
			}
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Any result for request code 21 closes this screen, whatever the result code is.
		case 21:
			finish();
			break;
		}
	}

	/**
	 * Every request sent from onClick is given this handler.
	 */
	public Handler handler = new InputNextActivity1Handler(this);

	@Override
	protected void onDestroy() {
		global.inputActivity = null;
		super.onDestroy();
	}
}
