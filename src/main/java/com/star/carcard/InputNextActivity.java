/*
 * Runs one single-field input step whose texts and server request are chosen by the "call_type"
 * extra, which takes one of the seven TYPE_ values. onCreate fills the title, description, hint
 * and button text. Next checks the field, hides the keyboard, puts the input in myglobal.requestId
 * and requestId2 or in RequestParams, then sends a numbered ApiRequest to handler behind a
 * progress dialog. The screen closes on the back key or button, on a
 * "com.star.carcard.action.FinishActivity" broadcast, and on any result for request code 0x15. The
 * two registration steps open dengluActivity first when the user backs out.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

import com.loopj.android.http.RequestParams;

public class InputNextActivity extends MyBaseActivity implements View.OnClickListener{
	
	/**
	 * Values 0 to 6 match the "call_type" extra; an unlisted value keeps the layout's texts and a
	 * null hint, and Next then sends no request.
	 */
	public static int TYPE_BIND_PHONE = 0;
	public static int TYPE_BIND_EMAIL = 1;
	public static int TYPE_LOGIN = 2;
	public static int TYPE_BIND_PHONE_CODE = 3;
	public static int TYPE_RECHARGE = 4;
	public static int TYPE_REGISTER_PHONE = 5;
	public static int TYPE_REGISTER_CODE = 6;
	
	/**
	 * Created with the activity instance and passed to every ApiRequest in onClick.
	 */
	public Handler handler = new InputNextHandler(this);

    private GestureDetector gestureDetector;
	
	MyBroadcastReceiver finishReceiver;
	
	EditText phoneInput;
	EditText memberInput;
	String hint;
	String phone;
	
	int callType = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.input_next_activity);
		
		RelativeLayout rlBack = (RelativeLayout)findViewById(R.id.btnBack);
		rlBack.setOnClickListener(this);

		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
		TextView tvDesc = (TextView)findViewById(R.id.tvDesc);
		Button btnNext = (Button)findViewById(R.id.btnNext);
		btnNext.setOnClickListener(this);
		
		phoneInput = (EditText) findViewById(R.id.etPhoneNumber);
		// Shown only for TYPE_REGISTER_CODE, whose request also sends memberInput as reqMemberIdx.
		LinearLayout req = (LinearLayout) findViewById(R.id.req);
		memberInput = (EditText) findViewById(R.id.et_reqMember);

		Intent intent = getIntent();
		
		callType = intent.getIntExtra("call_type", 0);
		
		if (callType == TYPE_BIND_PHONE){
			tvTitle.setText("绑定手机");
			tvDesc.setText("请输入手机号码");
			hint = "请输入手机号码！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_BIND_EMAIL){
			tvTitle.setText("绑定邮箱");
			tvDesc.setText("请输入E-mail地址");
			hint = "请输入E-mail地址！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_LOGIN){
			tvTitle.setText("车主号卡登录");
			tvDesc.setText("请输入车主号卡密码");
			hint = "请输入车主号卡密码码！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_BIND_PHONE_CODE){
			tvTitle.setText("绑定手机");
			// The phone number from the previous step is carried in the intent and sent with the
			// code.
			phone = intent.getStringExtra("phone");
			tvDesc.setText("请输入验证码");
			hint = "请输入验证码！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_RECHARGE){
			tvTitle.setText("车主号卡充值");
			tvDesc.setText("请输入车主号卡密码");
			hint = "请输入车主号卡密码！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_REGISTER_PHONE){
			tvTitle.setText("手机注册");
			tvDesc.setText("请输入手机号码");
			hint = "请输入手机号码！";
			btnNext.setText("下一步");
		}else if (callType == TYPE_REGISTER_CODE){
			tvTitle.setText("手机注册");
			phone = intent.getStringExtra("phone");
			tvDesc.setText("请输入验证码");
			hint = "请输入验证码！";
			btnNext.setText("注 册");
			req.setVisibility(View.VISIBLE);
		}
		
		// Lets another screen close this one; the receiver is unregistered in onDestroy, and must
		// be, or it outlives the activity.
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.star.carcard.action.FinishActivity");
		finishReceiver = new MyBroadcastReceiver();
		registerReceiver(finishReceiver, filter);

        // gestureListener is a field initializer, so it is already set when onCreate runs even
        // though it is declared below.
        gestureDetector = new GestureDetector(InputNextActivity.this, gestureListener);
	}

	private GestureDetector.OnGestureListener gestureListener = new FlingFinishListener(this);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touches go to the detector, which reports them to FlingFinishListener.
        return gestureDetector.onTouchEvent(event);
    }
	
	@Override
	protected void onDestroy() {
		unregisterReceiver(finishReceiver);
		super.onDestroy();
	}
	
	  
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	
		// Back is handled here and reports false, since result is not set on that path.
		boolean result=false;
	    if (event.getAction() == KeyEvent.ACTION_DOWN)
	        switch (keyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	
	    		// Registration steps return to dengluActivity before closing; other modes just
	    		// close.
	    		if (callType == TYPE_REGISTER_PHONE ||
	    			callType == TYPE_REGISTER_CODE){
	    			startActivity(new Intent(mContext, dengluActivity.class));
	    		}
	    		
	            finish();	            
	            break;
	        default:
	        	result=super.onKeyDown(keyCode, event);
	            break;
	        }
	    else
	    	result=super.onKeyDown(keyCode, event);
	 
	    return result;
	}	
	
	public class MyBroadcastReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (intent==null || intent.getAction()==null)
				return;
			// Only this action is registered, so this check mirrors the filter.
			if (intent.getAction().equals("com.star.carcard.action.FinishActivity")){
	    		
				finish();
			}
		}
		
	}
		
	@Override
	public void onClick(View v) {
		
		switch (v.getId()){
		case R.id.btnBack:
    		if (callType == TYPE_REGISTER_PHONE ||
    			callType == TYPE_REGISTER_CODE){
    			startActivity(new Intent(mContext, dengluActivity.class));
    		}
			finish();
			break;
		case R.id.btnNext:
			
			// Only an exactly empty field is rejected; a field of spaces passes this check.
			if (phoneInput.getText().toString().equals("")){
				Toast.makeText(this, hint, Toast.LENGTH_SHORT).show();
			}else {
				// Phone format is checked only for TYPE_REGISTER_PHONE, and on the trimmed text.
				if (callType == TYPE_REGISTER_PHONE && !AppUtils.isValidPhone(phoneInput.getText().toString().trim())){
					Toast.makeText(mContext,"请输入正确的手机号码。",Toast.LENGTH_SHORT).show();
				}else{
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE); 
					imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);				
				
					// TYPE_BIND_PHONE and TYPE_REGISTER_PHONE send the same request 4 with the
					// number in requestId.
					if (callType == TYPE_BIND_PHONE){
						myglobal.requestId=phoneInput.getText().toString();
						ApiRequest apiReq = new ApiRequest();
						apiReq.request(this, 4, null, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}else if (callType == TYPE_BIND_EMAIL){
						RequestParams params = new RequestParams();
						ApiRequest apiReq = new ApiRequest();
						params.put("emailAddress", phoneInput.getText().toString());
						apiReq.request(this, 12, params, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}else if (callType == TYPE_LOGIN){
	
						myglobal.requestId = phoneInput.getText().toString();
						ApiRequest apiReq = new ApiRequest();
						apiReq.request(this, 13, null, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}else if (callType == TYPE_BIND_PHONE_CODE){
						// Request 6 carries the phone from the previous step in requestId and the
						// typed code in requestId2.
						myglobal.requestId = phone;
						myglobal.requestId2 = phoneInput.getText().toString();
						ApiRequest apiReq = new ApiRequest();
						apiReq.request(this, 6, null, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}else if (callType == TYPE_RECHARGE){
						myglobal.requestId = phoneInput.getText().toString();
						ApiRequest apiReq = new ApiRequest();
						apiReq.request(this, 14, null, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}else if ( callType == TYPE_REGISTER_PHONE ){
						myglobal.requestId=phoneInput.getText().toString();
						ApiRequest apiReq = new ApiRequest();
						apiReq.request(this, 4, null, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					} else if ( callType == TYPE_REGISTER_CODE ){
						// Request 15 sends phone, code and member field as parameters instead of
						// through myglobal.
						RequestParams params = new RequestParams();
						ApiRequest apiReq = new ApiRequest();
						params.put("phoneNumber", phone);
						params.put("phoneCode",phoneInput.getText().toString());
						params.put("reqMemberIdx", memberInput.getText().toString());
						apiReq.request(this, 15, params, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);			
					}	
				}
			}
			break;
		}
		
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for request code 0x15, OK or not, closes this screen.
        if (requestCode == 0x15)
        	finish();

	}	

}
