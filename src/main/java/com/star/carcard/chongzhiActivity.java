/*
 * Shows the recharge menu screen. onCreate hides all four option buttons, restores the user
 * session and, if no member is logged in, opens the splash screen and finishes; otherwise it shows
 * the progress layer, raises the busy flag and sends request 164 to ChongzhiHandler. While that
 * flag is set, every button except back does nothing; the record button sends request 34, and the
 * other option buttons open their own screens.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class chongzhiActivity extends MyBaseActivity implements View.OnClickListener{
	LinearLayout zhifubaoButton;
	LinearLayout recordButton;
	LinearLayout merchantButton;
	LinearLayout weixinButton;
	String amountText = "0";
	/**
	 * percent and adminIdx are the values forwarded to zhifubaoActivity; percent is kept as text
	 * and converted only when the intent is built.
	 */
	String percent = "0";
	String countText = "0";
	String adminIdx = "";
	/**
	 * Stays null when onCreate redirects to the splash screen, which is why onClick checks it
	 * before use.
	 */
	FrameLayout progressLayer = null;
	public Handler handler = new ChongzhiHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chongzhi_activity);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("人民币充值");
		
		recordButton = (LinearLayout) findViewById(R.id.btnJilu);
		recordButton.setOnClickListener(this);
		
		zhifubaoButton = (LinearLayout) findViewById(R.id.btnZhifubao);
		zhifubaoButton.setOnClickListener(this);
		// The record, zhifubao, merchant and weixin buttons all start hidden, so their click cases
		// only matter once something makes them visible.
		zhifubaoButton.setVisibility(View.GONE);
		recordButton.setVisibility(View.GONE);
		
		merchantButton = (LinearLayout) findViewById(R.id.btnThird);
		merchantButton.setOnClickListener(this);
		merchantButton.setVisibility(View.GONE);		
				
		weixinButton = (LinearLayout) findViewById(R.id.btnWeixin);
		weixinButton.setOnClickListener(this);
		weixinButton.setVisibility(View.GONE);		
			
		AppUtils.restoreUserSession(mContext);
		// An empty member index means no session was restored, so the user is sent to the splash
		// screen and this activity closes.
		if(myglobal.member.getMemberIdx().equals("")){
			Intent myIntent = new Intent(this, splashActivity.class);
			startActivity(myIntent);
			finish();
		}else{
			progressLayer = (FrameLayout)findViewById(R.id.section_progress);
			progressLayer.bringToFront();
	    	progressLayer.setVisibility(View.VISIBLE);
			// With the flag raised, every button except back does nothing until the flag is
			// lowered.
			setThread_flag(true);
			new ApiRequest().request(mContext, 164, null, handler);
		}		  		
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){			
			case R.id.btnJilu:
				if(!getThread_flag()){				
					setThread_flag(true);
					// The global detail list and the requestId page value are reset before request
					// 34 goes out; the progress layer is shown only if onCreate created it.
					myglobal.rechargeDetailList.clear();
					myglobal.requestId = "1";
					new ApiRequest().request(mContext, 34, null, handler);
					if(progressLayer != null)
						progressLayer.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.btnZhifubao:
				if(!getThread_flag()){
					Intent zhifubaoIntent = new Intent(mContext, zhifubaoActivity.class);
					// percent becomes a float extra through AppUtils.toFloat, and adminIdx is sent
					// unchanged as a string.
					zhifubaoIntent.putExtra("percent", AppUtils.toFloat(percent));
					zhifubaoIntent.putExtra("adminIdx", adminIdx);
					startActivity(zhifubaoIntent);
				}
				break;
			case R.id.btnThird:
				if(!getThread_flag()){
					Intent zhifubaoIntent = new Intent(mContext, MerchantMainActivity.class);
					startActivity(zhifubaoIntent);
				}
				break;
			case R.id.btnWeixin:
				if(!getThread_flag()){
					Intent zhifubaoIntent = new Intent(mContext, weixinPayActivity.class);
					startActivity(zhifubaoIntent);
				}
				break;
			case R.id.btnBack:
				finish();
				break;			
		}
	}		
}
