/*
 * Wallet screen that shows CCT and RMB balances, locked amounts included, and links to the
 * recharge, withdraw and lock-record screens. onCreate binds the views and sends request 258 to a
 * QianbaoMessageHandler. Each onResume syncs the balances through AppUtils, writes the profile
 * values into the texts, publishes the rounded RMB balance in a static field and sends request
 * 158. The exchange and t_mai buttons share the inherited busy flag, so only one of their requests
 * is sent at a time, and each shows the progress overlay while it runs.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class qianbaoActivity extends MyBaseActivity implements View.OnClickListener {
	TextView btbText;
	TextView rmbText;
	TextView lockBtbText;
	TextView lockRmbText;
	TextView totalRmbText;
	RelativeLayout lockBtbLink;
	RelativeLayout lockRmbLink;
	/**
	 * Stays null until onCreate finds it, so the clicks check for null before showing it.
	 */
	FrameLayout progressLayout = null;
	TextView exchangeButton;
	/**
	 * Set to false by loadWalletInfo and to true by the exchange button; both send the same
	 * request 258 to the same handler, and this flag is all that differs between them.
	 */
	boolean loading = false;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.qianbao_activity1);	
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack);
		// The back button is hidden, and onKeyDown also blocks the back key, so this screen gives
		// no back navigation of its own.
		backBtn.setVisibility(View.INVISIBLE);
		
		TextView title = (TextView) findViewById(R.id.tvTitle);
		title.setText("钱 包");
		
		btbText = (TextView) findViewById(R.id.tvBTB);
		rmbText = (TextView) findViewById(R.id.tvRMB);
		lockBtbText = (TextView) findViewById(R.id.tvLockBTB);
		lockRmbText = (TextView) findViewById(R.id.tvLockRMB);
		totalRmbText = (TextView) findViewById(R.id.tvTotalRMB);
		lockBtbLink = (RelativeLayout)findViewById(R.id.tvLockBTBLink);
		lockRmbLink = (RelativeLayout)findViewById(R.id.tvLockRMBLink);
		lockBtbLink.setOnClickListener(this);
		lockRmbLink.setOnClickListener(this);
		
		TextView chongzhiBtn = (TextView) findViewById(R.id.btnChongzhi);
		chongzhiBtn.setOnClickListener(this);
		
		TextView tixianBtn = (TextView) findViewById(R.id.btnTixian);
		tixianBtn.setOnClickListener(this);
		
		TextView t_mai = (TextView) findViewById(R.id.t_mai);
		t_mai.setOnClickListener(this);
		
		exchangeButton = (TextView) findViewById(R.id.btnExchange);
		// The exchange button starts hidden, but its listener is still attached in case it is
		// shown.
		exchangeButton.setVisibility(View.GONE);
		exchangeButton.setOnClickListener(this);

		progressLayout = (FrameLayout)findViewById(R.id.section_progress);
		// bringToFront keeps the overlay drawn above its sibling views whenever it is made
		// visible.
		progressLayout.bringToFront();
		progressLayout.setVisibility(View.GONE);
		
		loadWalletInfo();
	}
	
	/**
	 * Field initializers run when the object is constructed, before onCreate, so the handler
	 * already exists when loadWalletInfo uses it.
	 */
	public Handler handler = new QianbaoMessageHandler(this);
	
	private void loadWalletInfo()
	{
		loading = false;
		ApiRequest ma = new ApiRequest();
		ma.request(mContext, 258, null, handler);
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnExchange:
			// While the busy flag is set, more taps do nothing; this class only sets it, so the
			// next request can start only after other code clears it.
			if (!getThread_flag()) {
				setThread_flag(true);
				loading = true;
				ApiRequest item = new ApiRequest();
				item.request(mContext, 258, null, handler);
				if(progressLayout!=null)
					progressLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.t_mai: {
			if (!getThread_flag()) {
				setThread_flag(true);
				ApiRequest item = new ApiRequest();
				// Request 235 is sent with an empty longitude and no parameters.
				item.longitude = "";
				item.request(mContext, 235, null, handler);

				if(progressLayout!=null)
					progressLayout.setVisibility(View.VISIBLE);
			}
		}
			break;
		case R.id.btnChongzhi: {
			Intent intent = new Intent(mContext, chongzhiActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.btnTixian: {
			Intent intent = new Intent(mContext, withdrawMainActivity.class);
			startActivity(intent);
		}
			break;

		case R.id.tvLockBTBLink: {
			Intent intent = new Intent(mContext, dongjiejiluActivity.class);
			// lock_mode tells the lock-record screen which list to show: MODE_CCT here and
			// MODE_RMB for the RMB link.
			intent.putExtra("lock_mode", dongjiejiluActivity.MODE_CCT);
			startActivity(intent);
		}
			break;
			
		case R.id.tvLockRMBLink: {
			Intent intent = new Intent(mContext, dongjiejiluActivity.class);
			intent.putExtra("lock_mode", dongjiejiluActivity.MODE_RMB);
			startActivity(intent);
		}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// The four sync calls come before the profile getters below, so the texts are filled after
		// them.
		AppUtils.syncNuts(mContext);
		AppUtils.syncRmb(mContext);
		AppUtils.syncLockRmb(mContext);
		AppUtils.syncLockNuts(mContext);

		// CCT amounts are rounded to 8 decimal places and RMB amounts to 2.
		btbText.setText( AppUtils.roundDecimal(myglobal.profileInfo.getNuts(),8) + " CCT");
		rmbText.setText(AppUtils.roundDecimal(myglobal.profileInfo.getRmb(),2) + " RMB");
		lockBtbText.setText(AppUtils.roundDecimal(myglobal.profileInfo.getLockNuts(),8) + " CCT");
		lockRmbText.setText(AppUtils.roundDecimal(myglobal.profileInfo.getLockRmb(),2) + " RMB");
		
		// rmbBalance is a static field on AppUtils, so this 2-place value can be read outside this
		// activity.
		AppUtils.rmbBalance = AppUtils.roundDecimal(myglobal.profileInfo.getRmb(),2);
		
		// Request 158 is sent on every resume, not only the first time.
		new ApiRequest().request(mContext, 158, null, handler);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A back press returns false without calling the superclass, so the default back handling
		// does not run.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
	 
}
