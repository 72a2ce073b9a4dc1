/*
 * Runs the login screen: a tap on login checks both fields, saves the remember-account choice,
 * sends request 3 with the username and password to loginHandler and shows a spinner. The thread
 * flag blocks a second login and the forgotten-password screen while a request is out, and
 * onResume clears it. The screen closes on a FinishActivity broadcast, after registering succeeds,
 * or when the user browses without logging in; back asks before exiting.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.UIBaseActivity;

public class dengluActivity extends UIBaseActivity implements View.OnClickListener {

	EditText accountInput;
	EditText passwordInput;

	ImageView saveAccountIcon;
	/**
	 * Set to the current time in milliseconds when a login request is sent.
	 */
	long lastLoginTime;
	MyBroadcastReceiver finishReceiver;
	private String appKey = "YOUR_API_KEY";
	/**
	 * Loaded from the save_account preference and flipped by taps, but written back only when a
	 * login is sent.
	 */
	boolean saveAccount = false;
	
	/**
	 * Receives the reply to login request 3.
	 */
	public Handler loginHandler = new LoginHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.denglu_activity1);

		((RelativeLayout) findViewById(R.id.btnLogin)).setOnClickListener(this);
		((TextView) findViewById(R.id.btnForgetPassword)).setOnClickListener(this);
		((TextView) findViewById(R.id.btnRegister)).setOnClickListener(this);
		((TextView) findViewById(R.id.t_review)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.loSaveAccount)).setOnClickListener(this);

		saveAccountIcon = (ImageView) findViewById(R.id.ivSaveAccount);

		accountInput = (EditText) findViewById(R.id.etAccount);
		passwordInput = (EditText) findViewById(R.id.etPassword);
		IntentFilter finish_filter = new IntentFilter();
		finish_filter.addAction("com.star.carcard.action.FinishActivity");
		finishReceiver = new MyBroadcastReceiver();
		// Any broadcast of this action closes the screen; the receiver is unregistered in
		// onDestroy, so the two must stay paired.
		registerReceiver(finishReceiver,finish_filter);		
		

		saveAccount = AppUtils.getPrefBoolean(mContext, "save_account");
		updateSaveAccountIcon();		
		// Prefills the account field with the stored memberName.
		accountInput.setText(myglobal.getPref("memberName"));
	}

	private void updateSaveAccountIcon() {
		// Ticked (记住密码) while save_account is off: splashActivity then logs in with the kept account (request 3).
		if (!saveAccount) {
			saveAccountIcon.setImageResource(R.drawable.btn_check_on_normal);
		} else {
			saveAccountIcon.setImageResource(R.drawable.btn_check_off_normal);
		}
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnForgetPassword:
				// Ignored while a request is in flight.
				if (!getThread_flag()) {
					Intent openBrowser = new Intent(this, wangjimimaActivity1.class);
					openBrowser.putExtra("call_type", 0);
					startActivity(openBrowser);
				}
				break;
			case R.id.loSaveAccount:
				saveAccount = !saveAccount;
				updateSaveAccountIcon();
				break;
			case R.id.btnRegister:
				Intent intent = new Intent(mContext, phoneRegisterActivity.class);
				intent.putExtra("call_type", 0);
				// Request code 33 is matched in onActivityResult, which closes this screen when
				// registration returns RESULT_OK.
				startActivityForResult(intent,33);
				break;
			case R.id.btnLogin:
				if (accountInput.getText().toString().equals("")) {
					Toast.makeText(this, "请输入账号！", Toast.LENGTH_SHORT).show();
				} else if (passwordInput.getText().toString().equals("")) {
					Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				} else {
					if (!getThread_flag()) {
						// Set before sending, so further taps do nothing until the flag is
						// cleared, e.g. by onResume.
						setThread_flag(true);
						InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE); 
						imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
						// save_password always takes the same value as save_account.
						AppUtils.setPrefBoolean(mContext, "save_account", saveAccount);
						if (saveAccount) {
							AppUtils.setPrefBoolean(mContext, "save_password", true);
						} else {
							AppUtils.setPrefBoolean(mContext, "save_password", false);
						}						
						lastLoginTime = System.currentTimeMillis();						
						ApiRequest api = new ApiRequest();
						RequestParams params = new RequestParams();
						params.put("username", accountInput.getText().toString());
						params.put("password",passwordInput.getText().toString());
						api.request(this, 3, params, loginHandler);
						// The spinner is cancelable, so the user can dismiss it while the thread
						// flag stays set.
						prog = ProgressDialog.show(dengluActivity.this, "","请稍等!", true);
						prog.setCancelable(true);
					}
				}
				break;
			case R.id.t_review:
				Intent intent1= new Intent(mContext, mainActivity.class);
				intent1.putExtra("call_type", 0);
				startActivity(intent1);
				
				// Browsing without login finishes this screen after opening mainActivity.
				finish();
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows an exit confirmation and skips super, so it does not close the screen by
		// itself.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK){
			AppUtils.showConfirmDialog(mContext, "提示", "确认退出嗨车主软件吗？", "退出", "取消", new LoginExitDialogListener(this),new LoginDismissListener(this));
			return false;
		}  
		else{
			return super.onKeyDown(keyCode, event);
		} 

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//register success
		if(requestCode == 33 && resultCode==-1){
			finish();
		}
	}

	public class MyBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The action is checked again, so only FinishActivity broadcasts close the screen.
			if(intent!=null && intent.getAction()!=null && intent.getAction().equals(
						"com.star.carcard.action.FinishActivity")){
				finish();
			}
		}
	}

	@Override
	protected void onResume() {
		// Returning to this screen re-enables the actions the thread flag blocks.
		setThread_flag(false);
		super.onResume();
	}

}
