/*
 * Screen for changing the one account number shown under the fixed title. It shows the member's
 * real name and starts the field with the "account" extra when "set_idcard" is true. On OK, a
 * non-empty trimmed account number is sent as API request 24, a cancellable progress dialog is
 * shown, and AddZBankMessageHandler receives the reply. Back closes the screen.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import com.loopj.android.http.RequestParams;

public class addZBankActivity extends MyBaseActivity implements View.OnClickListener {
		
	EditText accountInput;
	TextView nameText;
	
	String account = "";
	boolean setIdCard = false;
	
	public Handler handler = new AddZBankMessageHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
			

		setContentView(R.layout.add_zbank_activity);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		
		
		tvTitle.setText("支付宝修改");
		
		Intent intent = getIntent();
		
		account = intent.getStringExtra("account");
		
		setIdCard = intent.getBooleanExtra("set_idcard",false);

		accountInput =(EditText) findViewById(R.id.etAccount);
		
		nameText = (TextView) findViewById(R.id.tvName);
		nameText.setText(myglobal.member.getRealName());
		
		// Both branches set the enabled state, but the call after this if/else enables the field
		// whatever setIdCard is. setIdCard therefore only decides whether the field starts with
		// the passed account.
		if(setIdCard){
			
			nameText.setText(myglobal.member.getRealName());
			accountInput.setEnabled(true);
			accountInput.setText(account);
		}else
			accountInput.setEnabled(false);
		
		accountInput.setEnabled(true);				
		
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) { 
	
		case R.id.btnOK:
			
			ApiRequest api = new ApiRequest();
			RequestParams params = new RequestParams();
			
			// Only an empty trimmed value is rejected. No other format check is made before
			// sending.
			if(accountInput.getText().toString().trim().equals("")){
				Toast.makeText(this, "请输入支付宝账号！", Toast.LENGTH_SHORT).show();
				return ;
			}
	
			params.put("account", accountInput.getText().toString().trim());			
			// 24: 修改支付宝账号
			api.request(mContext, 24, params, handler);

			prog = ProgressDialog.show(mContext, "", "请稍等!", true);
			prog.setCancelable(true);
			
			break;

			
		case R.id.btnBack:
			this.finish();
			break;
		
		default:
			break;
		}
		
	}
	
}
