/*
 * Lets the user set either the login password (type 1) or the payment password (type 3), as chosen
 * by the launching Intent. Save checks that both fields are non-empty and match. It then sends one
 * request guarded by the base class thread flag and shows a progress dialog, and the shared
 * handler receives the result. When callType is 2 for a login password, both the back key and the
 * back button refuse to leave, so the user must set one.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

import com.loopj.android.http.RequestParams;

public class SettingPasswordActivity extends MyBaseActivity implements View.OnClickListener
{
	EditText etPassword = null;		
	EditText etPassword2 = null;

	TextView tvComment1 = null;
	TextView tvTehaoNumber = null;
	
	String newPassword;
	String confirmPassword;	
	int type = 0;
	Intent intent = null;
	
	/**
	 * Defaults to 1; the value 2 together with type 1 keeps the user on this screen until a
	 * password is saved.
	 */
	int callType = 1;
		

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.options_password);			
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		etPassword = (EditText) findViewById(R.id.et_password);
		etPassword2 = (EditText) findViewById(R.id.et_password2);
		
		tvComment1 = (TextView) findViewById(R.id.tv_comment1);
		
		tvComment1.setVisibility(View.GONE);
		
		tvTehaoNumber = (TextView) findViewById(R.id.tv_tehao_number);
		
		
		intent = getIntent();
		
		// Both extras default to 1, so a bare Intent opens the login-password form.
		type = intent.getIntExtra("type", 1); 
		callType = intent.getIntExtra("call_type", 1);
		myglobal.passwordFlag = false;
		tvTehaoNumber.setText(myglobal.member.getTehao());
		// Any type other than 1 or 3 keeps the title and comment from the layout, and Save then
		// validates but sends nothing.
		if (type == 1)
			{
			tvComment1.setText("为了下次都够顺利登陆嗨车主软件，在退出前，请为你的车主号设置一个登陆密码，并记住你的车主号和密码，这个非常重要，关系到你所赚取的车主币。");
			
			

			tvTitle.setText(this.getResources().getString(R.string.title_setting_password));
			

		} else if(type == 3) {
			tvComment1.setText("为了账户安全，请设置您的交易密码。");
			
			tvTitle.setText("设置支付密码");
			

		}

		Button btnSave = (Button) findViewById(R.id.btn_save);
		btnSave.setOnClickListener(this);

	}
	
	/**
	 * Only the back key on ACTION_DOWN is intercepted. It returns false without calling super, so
	 * only other keys reach the super implementation.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event){
	    if (event.getAction() == KeyEvent.ACTION_DOWN)
	    {
	        switch (keyCode)
	        {
	        case KeyEvent.KEYCODE_BACK:
	        	if (callType == 2 && type == 1)
        		{
    	    		Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show(); 
        		} else {
        			this.finish();
        		}
	            return false;
	            
	        }

	    }
	    
	    return super.onKeyDown(keyCode, event);
	}
	


	public void onClick(View v)
	{

		switch (v.getId())
		{
		case R.id.btnBack:
        	if (callType == 2 && type == 1)
    		{
	    		Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show(); 
    		} else {
    			this.finish();
    		}
			break;
		case R.id.btn_save:
			// Hides the keyboard before validating, using the window token of the currently
			// focused view.
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0); 
			
			newPassword = etPassword.getText().toString();
			confirmPassword = etPassword2.getText().toString();
			if (newPassword.equals(""))
			{
				Toast.makeText(this, "请输入密码！", Toast.LENGTH_SHORT).show();
				break;
			}
			// After this check confirmPassword equals newPassword, so the type 3 request that
			// sends confirmPassword sends the same text.
			if (!newPassword.equals(confirmPassword))
			{
				Toast.makeText(this, "密码不匹配！", Toast.LENGTH_SHORT).show();
				break;
			}
			if (type == 1)
				{
					if(!getThread_flag())
					{
						setThread_flag(true);
						ApiRequest api=new ApiRequest();
						RequestParams params = new RequestParams();
						// The login-password request carries the OAuth token, while the
						// payment-password request sends only newPass.
						params.put("oauth_token",myglobal.member.getOauthToken());
						params.put("newPass",newPassword);
						
						api.request(this, 106, params, handler);
						prog = ProgressDialog.show(this,"","请稍等!",true); 
						
					}

			}  else if (type == 3)
			{
				if(!getThread_flag())
				{
					setThread_flag(true);
					ApiRequest api=new ApiRequest();
					RequestParams params = new RequestParams();
					
					params.put("newPass",confirmPassword);
					
					api.request(this, 107, params, handler);
					prog = ProgressDialog.show(this,"","请稍等!",true); 
					
				}

			}
			break;


		default:
			break;
		}
	}

	/**
	 * Checks the entered password against the account by sending the member's tehao as username
	 * with request code 3. Unlike the save requests, it does not check or set the thread flag.
	 */
	final void verifyPassword()
	{
		ApiRequest api=new ApiRequest();
		RequestParams params = new RequestParams();
		
		
		params.put("username",myglobal.member.getTehao());
		params.put("password",etPassword.getText().toString());
		
		api.request(this, 3, params, handler);
			
		
	}

	private Handler handler = new SettingPasswordHandler(this);

}
