/*
 * Offers the entry points for withdrawing cash: bank card, the btnZhifubao account and the
 * withdrawal history. Each of the three buttons stores an id in myglobal.requestId and sends an
 * ApiRequest whose reply goes to requestHandler. It then shows the progress overlay. The thread
 * flag keeps a second tap from sending another request while one is pending.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class withdrawMainActivity extends MyBaseActivity implements View.OnClickListener {

	/**
	 * Payout type of the last pressed button: 0 for btnBank and 2 for btnZhifubao, the same codes
	 * withdrawActivity uses for withdrawType. The history button leaves it unchanged.
	 */
	int selectedType = 0 ;
	
	FrameLayout progressSection = null;

	public Handler requestHandler = new WithdrawMainHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.withdraw_activity);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.btnBack) ;
		layout.setOnClickListener(this) ;
		
		TextView btnTitle = (TextView) findViewById(R.id.tvTitle);
		btnTitle.setText("人民币提现") ;
		
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.btnBank) ;
		linearLayout.setOnClickListener(this) ;
		
		linearLayout = (LinearLayout) findViewById(R.id.btnZhifubao) ;
		linearLayout.setOnClickListener(this) ;
		
		linearLayout = (LinearLayout) findViewById(R.id.btnJilu) ;
		linearLayout.setOnClickListener(this) ;
		
		// Hidden until a request starts; brought to front so it sits above the buttons when shown.
		progressSection = (FrameLayout) findViewById(R.id.section_progress) ;
		progressSection.bringToFront() ;
		progressSection.setVisibility(View.GONE) ;
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
			case R.id.btnBack:
				finish() ;
				break;
			// btnBank and btnZhifubao send the same request 44 and differ only in requestId and
			// selectedType.
			case R.id.btnBank:
				if(!getThread_flag()){
					setThread_flag(true) ;
					selectedType = 0 ;
					myglobal.requestId = "0" ;
					ApiRequest request = new ApiRequest() ;
					request.request(mContext,44,null,requestHandler) ;
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				}
				break;
			case R.id.btnZhifubao:
				if(!getThread_flag()){
					setThread_flag(true) ;
					selectedType = 2 ;
					myglobal.requestId = "2" ;
					ApiRequest request = new ApiRequest() ;
					request.request(mContext,44,null,requestHandler) ;
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				}
				break;
			case R.id.btnJilu:
				if(!getThread_flag()){
					setThread_flag(true) ;
					// The shared history list is emptied before the history request is sent, so no
					// earlier entries remain in it.
					myglobal.rechargeDetailList.clear() ;
					myglobal.requestId = "1" ;
					ApiRequest request = new ApiRequest() ;
					request.request(mContext,42,null,requestHandler) ;
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				}
				break;
			default:
				break;
		}
	}	
}
