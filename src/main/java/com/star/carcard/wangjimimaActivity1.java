/*
 * Resets a password by phone. Tapping the code button makes a 4-character code on the device and
 * runs VerifyCodeTask to pass it to the voice service off the UI thread. The task reports Success
 * or Failed through postResult to verifyHandler, and onPostExecute closes the progress dialog. The
 * send button compares the typed code with the stored verifyCode before any network call. Only on
 * a match does it send request 274 with the code, the new password and the phone to resetHandler.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class wangjimimaActivity1 extends MyBaseActivity implements View.OnClickListener {

	EditText phoneEdit;
	EditText codeEdit;
	EditText passEdit;
	EditText passConfirmEdit;
	Button codeButton;
	private ProgressDialog codeProgress;
	int callType = 0;
	/**
	 * Empty until btn_code succeeds in its checks; the send path treats empty as no code requested
	 * yet.
	 */
	String verifyCode = "";
	
	/**
	 * Receives message what 666 with a VerifyOutcome as obj.
	 */
	private Handler verifyHandler = new VerifyCodeHandler(this);
	public Handler resetHandler = new ForgetPasswordHandler(this);
	
	public enum VerifyOutcome {
		Success, Failed
	}	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima1_activity);
		
		RelativeLayout backBtn = (RelativeLayout) this.findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		RelativeLayout sendBtn = (RelativeLayout) this.findViewById(R.id.btnSend);
		sendBtn.setOnClickListener(this);	
		
		codeButton = (Button) this.findViewById(R.id.btn_code);
		codeButton.setOnClickListener(this);	
		
		TextView titleText = (TextView) this.findViewById(R.id.tvTitle);
		titleText.setText("找回密码");
		Intent intent = getIntent();
		callType = intent.getIntExtra("call_type", 0);	
		phoneEdit = (EditText) this.findViewById(R.id.etPhone);
		codeEdit = (EditText) this.findViewById(R.id.etTest);
		passEdit = (EditText) this.findViewById(R.id.etPwd);
		passConfirmEdit = (EditText) this.findViewById(R.id.etPwd1);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnSend:
			if(phoneEdit.getText().toString().trim().equals("")) {
				Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();				
			} else if (!AppUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
				Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();
			} else if(verifyCode.equals("")) {
				Toast.makeText(mContext, "请获取语音验证码！", Toast.LENGTH_SHORT).show();
			} else if (verifyCode.equals(codeEdit.getText().toString().trim())) {
				if(passEdit.getText().toString().trim().equals("")){
					Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
				}
				else if(passEdit.getText().toString().length() < 4 ) {
					Toast.makeText(mContext, "请输入4-20位密码！", Toast.LENGTH_SHORT).show();
				}
				else if(passConfirmEdit.getText().toString().trim().equals("")) {
					Toast.makeText(mContext, "请再次输入密码！", Toast.LENGTH_SHORT).show();
				} else if(!passConfirmEdit.getText().toString().trim()
							.equals(passEdit.getText().toString().trim())) {
					Toast.makeText(mContext, "您两次输入的密码不一致，请再次输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					ApiRequest request = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("verifyCode", verifyCode);
					params.put("newPass", passEdit.getText().toString().trim());					
					params.put("phoneNumber", phoneEdit.getText().toString().trim());
					request.request(wangjimimaActivity1.this, 274, params, resetHandler);					
				
					prog = ProgressDialog.show(wangjimimaActivity1.this, "", "请稍等!", true);
				}
			}else {
				Toast.makeText(mContext, "输入的验证码不一致,请两次输入验证码！", Toast.LENGTH_SHORT).show();
			}
			break;		
		case R.id.btnBack:
			finish();
			break;
		case R.id.btn_code:
			if(phoneEdit.getText().toString().trim().equals("")) {
			Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();				
			} else if (!AppUtils.isValidPhone(phoneEdit.getText().toString().trim())) {
				Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();
			} else {
				// A fresh code replaces the previous one, so only the last requested code matches.
				verifyCode = "";
				verifyCode = AppUtils.randomString(4, 2);
				codeProgress	= new ProgressDialog(this);
				codeProgress.setMessage(getString(R.string.dialog_verify_message_text));
				// Touches outside can't dismiss it; it closes in onVerifyDone.
				codeProgress.setCanceledOnTouchOutside(false);
				codeProgress.show();
				// Passing a Void[] makes it the varargs array itself, so the (Void[]) cast in
				// doInBackground succeeds.
				new VerifyCodeTask().execute(new Void[0]);					
			}
			break;
		}	
	}
	
	@SuppressWarnings("rawtypes")
	public class VerifyCodeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return requestVerify((Void[])params);
		}

		@Override
		protected void onPostExecute(Object result) {
			onVerifyDone((String)result);
		}

		// Asks the voice service to call the phone with the generated code
		protected String requestVerify(Void... p) {
			com.a.a.a.a_2	ytx = new com.a.a.a.a_2();
			
			ytx.a(myglobal.voiceServer, myglobal.voicePort);
			ytx.b(myglobal.voiceAccount, myglobal.voiceToken);
			ytx.a(myglobal.voiceAppId);
			
			HashMap	result = ytx.a(verifyCode, phoneEdit.getText().toString().trim(), "", "3", "");
					
			// containsKey is checked first. Only the exact string "000000" counts as Success; any
			// other value or a missing key gives Failed.
			if (result.containsKey("statusCode") && "000000".equals(result.get("statusCode"))) {
			    postResult(VerifyOutcome.Success);
			} else {
				postResult(VerifyOutcome.Failed);
			}
			
			// Always returns null, so onVerifyDone gets null; the outcome travels only through
			// postResult.
			return null;
		}

		protected void onVerifyDone(String result) {
			// Calls AsyncTask's own onPostExecute, which does nothing by default.
			super.onPostExecute(result);
			
			// The null and isShowing checks cover a dialog that was never created or was already
			// closed.
			if (codeProgress != null && codeProgress.isShowing()) {
				codeProgress.cancel();
			}
		}
	}
	
	/**
	 * Called on the background thread; obtainMessage and sendMessage hand the outcome to
	 * verifyHandler's thread.
	 */
	public void postResult(VerifyOutcome status) {
    	Message msg = verifyHandler.obtainMessage(666);
    	msg.obj = status;
    	verifyHandler.sendMessage(msg);
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result for request code 33 closes this screen, whatever the resultCode.
		if ( requestCode == 33 ) {
			finish();
		}
	}
	
}
