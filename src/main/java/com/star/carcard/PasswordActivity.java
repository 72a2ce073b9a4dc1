/*
 * Shows the account screen with a masked phone number and rows for the login password, payment
 * password, password recovery and phone binding. The mode field records which row started a flow,
 * so that the OK button of the shared ConfirmDialog knows which check to send. Changing the login
 * password first needs the current password: request 105 is sent with the member index and the
 * typed text. The payment password row sends request 8, and the OK button in payment mode sends
 * request 7 with the typed text. Replies go to PasswordMessageHandler, and the phone binding
 * screen is opened for result 21 so the masked number can be refreshed.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class PasswordActivity extends MyBaseActivity implements OnClickListener {
	private static int MODE_LOGIN_PASSWORD = 2;
	private static int MODE_ORDER_PASSWORD = 4;

	TextView phoneText;
	boolean loaded = true, visible = true;
	/**
	 * 0 means no password flow has started; set to one of the two mode constants by the row
	 * clicks.
	 */
	int mode = 0;
	ConfirmDialog passwordDialog = null;
	private Handler handler = new PasswordMessageHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting_password);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// back
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
        ((TextView)findViewById(R.id.tvTitle)).setText("账户");
        //电话
		phoneText = (TextView) findViewById(R.id.tvPhone);
		refreshPhone();
		//登录密码
		((LinearLayout) findViewById(R.id.loLoginPass)).setOnClickListener(this);
	 	//支付密码
		((LinearLayout) findViewById(R.id.loOrderPass)).setOnClickListener(this);
        //忘记密码？
		((LinearLayout) findViewById(R.id.loFindPass)).setOnClickListener(this);
        //手机号
		((LinearLayout) findViewById(R.id.loPhone)).setOnClickListener(this);
		
		((ScrollView) findViewById(R.id.scrollView1))
				.setOnTouchListener(new PasswordExitDialog(this, mContext));

	}

    /**
     * Keeps only the first character and four stars for numbers under 4 characters ("123" gives
     * "1****"). Otherwise it keeps the first two and last characters around eight stars
     * ("13812345678" gives "13********8"). Null or empty input is returned unchanged.
     */
    private String maskPhone(String txt) {
    	String strPhone=txt;
		if(strPhone!=null && strPhone.length()>=1){
			if(strPhone.length() < 4){ //不足4位时只保留首位
				strPhone=strPhone.substring(0, 1)+ "****";
			}else{
				strPhone=strPhone.substring(0, 2)+ "********"+strPhone.substring(strPhone.length()-1);
			}
		}
        return strPhone;
    }
	private void refreshPhone() {
		// equals is called on the stored number, so it must be non-null; an empty number shows the
		// unbound label instead of a mask.
		String txt = myglobal.member.getPhoneNumber().equals("") ? "未绑定" : maskPhone(myglobal.member.getPhoneNumber());
		phoneText.setText(txt);
	}

	@Override  
    protected void onActivityResult(int requestCode, int resultCode,  
            Intent intent) {  
		// Refreshed for any result code, because the binding screen may have changed the number
		// before returning.
		if(requestCode==21){  
            // 从后面页面返回时重新刷新
			refreshPhone();
        }
        super.onActivityResult(requestCode, resultCode, intent);  
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_confirm_ok:
				// 确定修改
				if(mode == MODE_LOGIN_PASSWORD){ // 验证当前登录密码
					if(passwordDialog.accountInput.getText().toString().equals("")){
		    			Toast.makeText(this,"请输入你的登录密码！",Toast.LENGTH_SHORT).show();
		    			
		    		}else{
		    			setThread_flag(true);
						ApiRequest api = new ApiRequest();
						RequestParams params = new RequestParams();
						params.put("memberIdx", myglobal.member.getMemberIdx());
						params.put("pass", passwordDialog.accountInput.getText().toString());
						api.request(this, 105, params, handler);
						prog = ProgressDialog.show(this, "", "请稍等!", true);
	    			}
				}
				
				// The busy flag is checked here, so a tap during a pending request is ignored, and
				// empty input only shows a toast.
				if(mode == MODE_ORDER_PASSWORD){
					if(!getThread_flag()) {
						if(passwordDialog.accountInput.getText().toString().equals("")){
							Toast.makeText(this,"请输入支付密码！",Toast.LENGTH_SHORT).show();
						}else{
							setThread_flag(true);
							ApiRequest api = new ApiRequest();
							RequestParams params = new RequestParams();
							params.put("orderPass", passwordDialog.accountInput.getText().toString());
							api.request(this, 7, params, handler);
							prog = ProgressDialog.show(this, "", "请稍等!", true);
						}
					}
				}
				break;
			case R.id.btn_confirm_no: //取消
				passwordDialog.dismiss();
				break;	
			case R.id.btnBack:// 返回
				finish();
				break;
			case R.id.loPhone: //手机号
				Intent intent = new Intent(mContext,banddingshoujiActivity.class);
				startActivityForResult(intent,21);
				break;
			case R.id.loLoginPass://登录密码
				if(!getThread_flag()){
					mode = MODE_LOGIN_PASSWORD;
					// When no login password exists yet, the setting screen opens instead of
					// asking for the old password.
					if (myglobal.member.isPwdSetFlag() == false) { // 检查是否设置过密码，如果未设置则进入设置
						Intent i = new Intent(this, SettingPasswordActivity.class);
						i.putExtra("type", 1);
						i.putExtra("call_type", 0);
						startActivity(i);
					} else {
						passwordDialog = new ConfirmDialog(this, R.style.Theme_Transparent, "old_password", this, this);
						passwordDialog.show();
					}
				}
				break;
			case R.id.loOrderPass: //支付密码
				if(!getThread_flag()) {
					mode = MODE_ORDER_PASSWORD;
					// The busy flag stays set while request 8 is pending, which blocks the other
					// guarded rows.
					setThread_flag(true);
					ApiRequest api = new ApiRequest();
					api.request(this, 8, null, handler);
					prog = ProgressDialog.show(this, "", "请稍等!", true);
				}
				break;
			case R.id.loFindPass: //找回密码
				// Recovery opens only when no request is pending.
				if(!getThread_flag()) {
					Intent i = new Intent(this, wangjimimaActivity.class);
					i.putExtra("call_type",1);
					startActivity(i);
				}
				break;
		}
	}
}
