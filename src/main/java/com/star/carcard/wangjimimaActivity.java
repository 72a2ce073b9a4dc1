/*
 * Starts password recovery. The user enters a phone or email and, if the terms toggle is on, it is
 * posted as request 21 when call_type is 1 or request 22 otherwise. Replies go to
 * ForgotPasswordHandler. The screen closes when a FinishActivity broadcast arrives. savePhone
 * writes the entered text to the gsPreferences file.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class wangjimimaActivity extends MyBaseActivity implements View.OnClickListener {

	ImageView agreeIcon;
	EditText phoneEdit;
	EditText idCardEdit;
	/**
	 * Starts true, so the next button works without touching the toggle.
	 */
	boolean agreed = true;
	int callType = 0;
	MyBroadcastReceiver receiver;
	public Handler handler = new ForgotPasswordHandler(this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima_activity);
		
		RelativeLayout backBtn = (RelativeLayout) this.findViewById(R.id.btnBack);
		backBtn.setOnClickListener(this);
		
		TextView titleText = (TextView) this.findViewById(R.id.tvTitle);
		Intent intent = getIntent();
		// A missing extra defaults to 0, which selects the plain-password title and request 22.
		callType = intent.getIntExtra("call_type", 0);
		if ( callType == 1 ) {
			titleText.setText("忘记支付密码");
		} else {
			titleText.setText("忘记密码");
		}
		
		Button nextBtn = (Button) this.findViewById(R.id.btnNext);
		nextBtn.setOnClickListener(this);		

		agreeIcon = (ImageView) this.findViewById(R.id.chkAgree);
		agreeIcon.setOnClickListener(this);
		
		LinearLayout loAgree = (LinearLayout) this.findViewById(R.id.loAgree);
		loAgree.setOnClickListener(this);
		
		phoneEdit = (EditText) this.findViewById(R.id.etPhoneNumber);
		idCardEdit = (EditText) this.findViewById(R.id.etIDCard);
		
		TextView termText = (TextView) this.findViewById(R.id.t_link);
		termText.setOnClickListener(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.FinishActivity");
		receiver = new MyBroadcastReceiver();
		// Registered here and unregistered in onDestroy; unregistering a receiver that is not
		// registered throws, so the two calls stay paired.
		registerReceiver(receiver, filter);
	}
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnNext:
			// With the toggle off, the tap does nothing, not even a toast.
			if ( agreed ) {
				// Only emptiness is checked; the trimmed text is what gets sent.
				if ( phoneEdit.getText().toString().trim().equals("") ) {
					Toast.makeText(mContext, "请输入绑定的E-mail地址或者手机号！", Toast.LENGTH_SHORT).show();
				} else {
					ApiRequest request = new ApiRequest();
					com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
					params.put("phone", phoneEdit.getText().toString().trim());
					if ( callType == 1 ) {
						request.request(wangjimimaActivity.this, 21, params, handler);					
					} else	request.request(wangjimimaActivity.this, 22, params, handler);					
				
					prog = ProgressDialog.show(wangjimimaActivity.this, "", "请稍等!", true);
				}
			}
			break;
		case R.id.chkAgree:
		case R.id.loAgree:
			// Clearing the bitmap shows the unchecked state and sel_icon shows the checked one;
			// agreed is the only state the next button reads.
			if ( agreed ) {
				agreed = false;
				agreeIcon.setImageBitmap(null);
			} else {
				agreed = true;
				agreeIcon.setImageResource(R.drawable.sel_icon);
			}
			break;
		case R.id.t_link: {
			String url = ApiRequest.baseUrl + "viewAboutHtml?index=6";
			Intent intent = new Intent(mContext, Web_view.class);
			intent.putExtra("e_url", url);
			intent.putExtra("e_title", "使用条款和隐私政策");
			startActivity(intent);			
            break;
		}
		case R.id.btnBack:
			finish();
			break;
		}
	}

	protected void savePhone() {
		// commit writes synchronously. The stored text is untrimmed, unlike the value sent in the
		// request.
		SharedPreferences sp = this.getSharedPreferences("gsPreferences", MODE_PRIVATE);
		if ( sp != null ) {
			SharedPreferences.Editor editor = sp.edit();
			editor.putString("sms_phone", phoneEdit.getText().toString());
			editor.commit();
		}
	}
	
	public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent == null || intent.getAction() == null) {
				return;
			} else if(intent.getAction().equals("com.star.carcard.action.FinishActivity")) {
				finish();
			}
		}
	}	
}
