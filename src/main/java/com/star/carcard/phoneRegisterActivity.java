/*
 * Registers an account by phone in two taps that share the verifyCode field. Tapping btn_code
 * checks the number, creates a new code locally and starts RegisterTask. That task hands the code
 * and the number to the voice client on a background thread and posts Success or Failed to
 * resultHandler. Tapping btnSend then requires the typed code to equal verifyCode and the two
 * passwords to match, and sends the registration request with registerHandler. The reply arrives
 * there while the wait dialog is showing.
 */
package com.star.carcard;

import android.app.ProgressDialog;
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

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class phoneRegisterActivity extends MyBaseActivity implements View.OnClickListener{
	EditText phoneInput,codeInput,passwordInput,passwordConfirmInput,referenceInput;
	int callType=0;
	Button codeButton;
	/**
	 * An empty value means no code has been requested yet, and btnSend refuses in that case. The
	 * value is set before the voice call's result is known.
	 */
	String verifyCode="";
	private ProgressDialog progressDialog;
	private Handler resultHandler=new VerifyCodeMessageHandler(this);
	public Handler registerHandler=new RegisterResultHandler(phoneRegisterActivity.this);
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.phone_register);		
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);		
		((RelativeLayout)findViewById(R.id.btnSend)).setOnClickListener(this);
		codeButton=(Button) findViewById(R.id.btn_code);
		codeButton.setOnClickListener(this);
		
		((TextView)findViewById(R.id.tvTitle)).setText("用户注册");
		callType=this.getIntent().getIntExtra("call_type", 0);
		
		phoneInput=(EditText) findViewById(R.id.etPhone);
		
		codeInput=(EditText) findViewById(R.id.etTest);
		passwordInput=(EditText) findViewById(R.id.etPwd);
		passwordConfirmInput=(EditText) findViewById(R.id.etPwd1);
		referenceInput=(EditText) findViewById(R.id.etYao);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btnBack:
			this.finish();
			break;
		case R.id.btnSend:
	// The checks run in order, and each failure shows a toast and breaks out, so no request is
	// sent until every check passes.
	if(phoneInput.getText().toString().trim().equals(""))
			{
				Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
				
				break;					
			}
	      if(!AppUtils.isValidPhone(phoneInput.getText().toString().trim()))
	      {
				Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();
				break;				
	      }	
	      if(verifyCode.equals(""))
	      {
				Toast.makeText(mContext, "请获取语音验证码！", Toast.LENGTH_SHORT).show();
				break;				
	      }	
	      // The comparison is exact apart from trimming the typed text, so a mismatch in letter
	      // case or an extra inner character fails.
	      if(!verifyCode.equals(codeInput.getText().toString().trim()))
	      {
				Toast.makeText(mContext, "输入的验证码不一致,请两次输入验证码！", Toast.LENGTH_SHORT).show();
				break;				
	      }	

	      if(passwordInput.getText().toString().trim().equals(""))
	      {
				Toast.makeText(mContext, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;				
	      }	
	      // Length is measured on the untrimmed text, so surrounding spaces count toward the
	      // minimum of 4. For example, "  ab" passes here.
	      if(passwordInput.getText().toString().length()<4)
	      {
				Toast.makeText(mContext, "请输入4-20位密码！", Toast.LENGTH_SHORT).show();
				break;				
	      }	
	      if(passwordConfirmInput.getText().toString().trim().equals(""))
	      {
				Toast.makeText(mContext, "请再次输入密码！", Toast.LENGTH_SHORT).show();
				break;				
	      }	

	// Both entries are trimmed before comparing, so "abcd " and "abcd" count as the same password.
	if(!passwordConfirmInput.getText().toString().trim().equals(passwordInput.getText().toString().trim()))
			{
				Toast.makeText(mContext, "您两次输入的密码不一致，请再次输入密码！", Toast.LENGTH_SHORT).show();
				
				break;					
			}
		
	    
		
	
						ApiRequest apiManager;

						
						apiManager = new ApiRequest();

						// The request carries the locally generated code, the referral field, the
						// trimmed password and the trimmed phone number.
						com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
						params.put("phoneCode", verifyCode);
						params.put("reqMemberIdx", referenceInput.getText().toString().trim());
						params.put("password", passwordInput.getText().toString().trim());
				
						params.put("phoneNumber",phoneInput.getText().toString().trim());

						
						apiManager.request(this,275, params,registerHandler);	
					    			    prog = ProgressDialog.show(phoneRegisterActivity.this,"","请稍等!", true);
					    
	
			break;
		case R.id.btn_code:
			if(phoneInput.getText().toString().trim().equals(""))
			{
				Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
				
				break;					
			}
	      if(!AppUtils.isValidPhone(phoneInput.getText().toString().trim()))
	      {
				Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();
				break;				
	      }	
			verifyCode="";
			// Each tap replaces the previous code, so a code delivered by an earlier call no
			// longer matches. The code is also cleared just before, so verifyCode never keeps a
			// stale value.
			verifyCode=AppUtils.randomString(4,2);
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage(getString(R.string.dialog_verify_message_text));
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// The voice call runs in doInBackground, off the UI thread. The dialog shown just
			// above is closed in onPostExecute.
			new RegisterTask().execute();			
			break;		
		}
	}
	public enum RegisterResult
	{
		Success,
		Failed,
	}
	public void postResult(RegisterResult r)
	{
		// The result goes through the handler because postResult is called from the background
		// thread. The handler receives it on the thread it was created on.
		Message msg=resultHandler.obtainMessage(666);
		msg.obj=r;
		resultHandler.sendMessage(msg);
	}
	public class RegisterTask extends AsyncTask<Void, Void, String> 
	{
		@Override
		protected String doInBackground(Void... params) {
		com.a.a.a.a_2 client=new com.a.a.a.a_2(); 
        // configure the voice verification client
		client.a(myglobal.voiceServer, myglobal.voicePort);
		client.b(myglobal.voiceAccount, myglobal.voiceToken);
		client.a(myglobal.voiceAppId);
        // The number is trimmed the same way it was when it was validated in onClick.
        HashMap result = client.a(verifyCode,phoneInput.getText().toString().trim(), "", "3", "");  
	    RegisterResult rs=RegisterResult.Failed;
        // Success requires both that the key is present and that its value equals "000000". A
        // missing key or any other value leaves the result as Failed.
        if (result.containsKey("statusCode") && "000000".equals(result.get("statusCode"))) {
        	rs=RegisterResult.Success;
        }
        postResult(rs);
		return null;
    }
	@Override
	protected void onPostExecute(String s){
		super.onPostExecute(s);
		// s is always null here because doInBackground returns null. Only the dialog is closed.
		dismissProgress(s);
	}
	protected void dismissProgress(String s)
	{
		   // The dialog is cancelled only if it still exists and is showing, so a dialog already
		   // dismissed is left alone.
		   if(progressDialog!=null)
		   {
			   if(progressDialog.isShowing())
			   {
				   progressDialog.cancel();
			   }
		   }
	}
	}
	/**
	 * Sends the trimmed phone number as username and the password untrimmed. The reply goes to the
	 * same registerHandler that the btnSend request uses.
	 */
	final void requestRegister()
	{
		ApiRequest apiManager;

		
		apiManager = new ApiRequest();

		com.loopj.android.http.RequestParams params=new com.loopj.android.http.RequestParams();
		params.put("username", phoneInput.getText().toString().trim());
		params.put("password", passwordInput.getText().toString());


		
		apiManager.request(this,3, params,registerHandler);  
	}
	
}
