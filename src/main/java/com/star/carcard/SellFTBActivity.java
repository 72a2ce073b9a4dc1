/*
 * Lets the user sell coins or shares at a chosen unit price. It reads price, amount and total
 * limits from the launching Intent and checks the form when OK is tapped. It then runs a request
 * chain through the shared handler: a passing tap first makes sure a phone number exists (request
 * code 22), then calls requestSellInfo. submitOrder is reached from the confirm-dialog OK button
 * or from a result with request code 4. Both network calls share the base class thread flag, so
 * only one request runs at a time, and both show progressSection while it runs.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

import com.loopj.android.http.RequestParams;

public class SellFTBActivity extends MyBaseActivity implements View.OnClickListener{

	EditText etPrice;
	TextView tvRecommend,tvMax,tvTotal,tvTradeRate,tvAvailCCT,tvSeekPercent;
	EditText etCount;
	SeekBar seekBar;
	
	/**
	 * Limits read from the Intent. A missing extra leaves 0, so without a highPrice extra any
	 * positive price is rejected as too high. percent is the rate taken off the total and is shown
	 * in tvTradeRate.
	 */
	double percent,lowPrice,lowTotal,lowAmount,highPrice,highTotal,highAmount;
	
	boolean pending = false;
	int index = 0;
	/**
	 * Starts null. The btn_confirm_ok and btn_confirm_no branches of onClick dereference it, so it
	 * must be assigned before those buttons can fire.
	 */
	ConfirmDialog dialog = null;
	
	double recommendPrice = 0;
	
	int tradeType = 0;
	
	String unit = "枚";
	String coinName = "车主币";
	
	FrameLayout progressSection = null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sell_cct_activity);

		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		TextView tvUnit1 = (TextView) findViewById(R.id.tvUnit1);
		etPrice = (EditText) findViewById(R.id.etPrice);
		
		recommendPrice = this.getIntent().getDoubleExtra("recommend", 0);
		percent = this.getIntent().getDoubleExtra("percent", 0);
		lowPrice = this.getIntent().getDoubleExtra("lowPrice", 0);
		lowTotal = this.getIntent().getDoubleExtra("lowTotal", 0);
		lowAmount = this.getIntent().getDoubleExtra("lowAmount", 0);
		highPrice = this.getIntent().getDoubleExtra("highPrice", 0);
		highTotal = this.getIntent().getDoubleExtra("highTotal", 0);
		highAmount = this.getIntent().getDoubleExtra("highAmount", 0);
		
		// Any value other than TRADE_TYPE_FTB is treated as the share kind, which switches the
		// title, unit labels and coin name below.
		tradeType = this.getIntent().getIntExtra("tradeType",MyBaseActivity.TRADE_TYPE_FTB);

		if(tradeType == MyBaseActivity.TRADE_TYPE_FTB)
		{
			coinName = "车主币";
			unit = "枚";
		}
		else
		{
			coinName = "富通股";
			unit = "股";
		}
			
		tvTitle.setText("卖出" + coinName);
		tvUnit1.setText("元/" + unit);
		etPrice.setHint("此出价为1" + unit + "的价格");

		progressSection = (FrameLayout)findViewById(R.id.section_progress);
		// bringToFront keeps the progress overlay above the form once a request makes it visible.
		progressSection.bringToFront();
		progressSection.setVisibility(View.GONE);
		 
		etPrice.setFilters(new InputFilter[]{new SellFtbDigitsListener(this,false, true)});
		
		etCount = (EditText) findViewById(R.id.etCount);
		etCount.setFilters(new InputFilter[]{new SellPriceDigitsListener(this,false, true)});

		tvRecommend = (TextView) findViewById(R.id.tvRecommend);

		tvMax = (TextView) findViewById(R.id.tvMax);
		tvTotal = (TextView) findViewById(R.id.tvTotal);
		tvTradeRate = (TextView) findViewById(R.id.tvTradeRate);
		tvAvailCCT =  (TextView) findViewById(R.id.tvAvailCCT);
		
		tvSeekPercent = (TextView) findViewById(R.id.tvSeekPercent);
		
		seekBar = (SeekBar) findViewById(R.id.sbSeek);

		

		AppUtils.syncNuts(mContext);
		
		tvTradeRate.setText(AppUtils.formatTrimmedDecimal(percent,3));
		
		// The recommended price and available balance are filled in only for the FTB kind; for the
		// other kind these labels keep their layout text.
		if(tradeType == MyBaseActivity.TRADE_TYPE_FTB)
		{
			tvRecommend.setText(AppUtils.formatTrimmedDecimal(recommendPrice,2));
			tvAvailCCT.setText(AppUtils.formatTrimmedDecimal(myglobal.profileInfo.getNuts(),3));
			tvMax.setText(AppUtils.formatTrimmedDecimal(myglobal.profileInfo.getNuts(),3));
		}
		
		Button btnOK = (Button) findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);

		etPrice.addTextChangedListener(new SellFtbTextWatcher(this));

		etCount.addTextChangedListener(new SellPriceTextWatcher(this));

		seekBar.setMax(100);
		seekBar.setOnSeekBarChangeListener(new SellProgressBarListener(this));

	}

	/**
	 * Shows the seller's net as amount × price × (100 − percent) × 0.01. For example, amount 100,
	 * price 2 and percent 5 give 100 × 2 × 0.95 = 190. FTB totals round to 2 decimals and the
	 * other kind to 4; the field is blank when either input is not positive.
	 */
	void updateTotal(){
		double price = AppUtils.toDouble(etPrice.getText().toString().trim());
		double amount = AppUtils.toDouble(etCount.getText().toString().trim());
		if(price <= 0 || amount <= 0)
			tvTotal.setText("");
		else{
			double total = AppUtils.multiply(amount,AppUtils.multiply(price , AppUtils.multiply(100 - percent, 0.01)));
			if(tradeType == MyBaseActivity.TRADE_TYPE_FTB )
			{
				tvTotal.setText(AppUtils.roundDecimal(total,2));
			}
			else
			{
				tvTotal.setText(AppUtils.roundDecimal(total,4));
			}

		}
	}

	public void onClick(View v) {
		Intent i;
		double ctc_balance,amount, price, total;
		switch (v.getId()) {
		case R.id.btnBack:						
			finish();
			break;			
		case R.id.btnOK:
			// Refreshes the balance before checking it.
			AppUtils.syncNuts(mContext);
			if(tradeType == MyBaseActivity.TRADE_TYPE_FTB )
				ctc_balance = myglobal.profileInfo.getNuts();
			else
				ctc_balance = myglobal.profileInfo.getNuts();
			
			if(ctc_balance <= 0){		

				Toast.makeText(mContext, "您没有"+ coinName + "！", Toast.LENGTH_SHORT).show();
				break;
			}

			// Each failed check shows a toast and breaks out of the switch. The checks run in this
			// order: balance, price range, amount range, balance against amount, total range, then
			// phone number.
			price = AppUtils.toDouble(etPrice.getText().toString().trim());
			
			if(price <= 0){
				Toast.makeText(mContext, "请输入卖出价格！", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(price < lowPrice)
			{
				Toast.makeText(mContext, "卖出最低价格为" + (lowPrice) + "元，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}	
			else if(price > highPrice)
			{
				Toast.makeText(mContext, "卖出最高价格为" + (highPrice) + "元，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(price < recommendPrice * 0.9f)
			{
				Toast.makeText(mContext, "您的出价低于建议价10%了哦！", Toast.LENGTH_SHORT).show();
			}
			
			amount = AppUtils.toDouble(etCount.getText().toString().trim());
			if(amount <= 0){
				Toast.makeText(mContext, "请输入卖出数量！", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(amount < lowAmount)
			{
				Toast.makeText(mContext, "卖出最少数量为" + (lowAmount) + unit +  "，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(amount > highAmount)
			{
				Toast.makeText(mContext, "卖出最多数量为" + ( highAmount) + unit + "，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			if(ctc_balance < amount){
				Toast.makeText(mContext, "您的" + coinName + "不够！", Toast.LENGTH_SHORT).show();
				break;
			}
			
			// Uses the same net formula as updateTotal, checked against lowTotal and highTotal.
			total = AppUtils.multiply(amount , AppUtils.multiply(price , AppUtils.multiply(100 - percent, 0.01)));
			if(total < lowTotal)
			{
				Toast.makeText(mContext, "卖出最低总价为" + (lowTotal) + "元，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}
			else if(total > highTotal)
			{
				Toast.makeText(mContext, "卖出最高总价为" + (highTotal) + "元，请重新输入！", Toast.LENGTH_SHORT).show();
				break;
			}

			// Without a phone number the sale is deferred. Request code 22 resumes with
			// requestSellInfo when the binding screen returns RESULT_OK.
			if(myglobal.member.getPhoneNumber().equals(""))
			{
				
				i = new Intent(mContext, banddingshoujiActivity.class);
				startActivityForResult(i, 22);
				break;
			}

			requestSellInfo();
			break;
		case R.id.btn_confirm_ok:
			// The entered password is stored in myglobal.payPassword, which submitOrder sends as
			// orderPass. An empty entry only shows a toast and leaves the dialog open.
			if (!(dialog.accountInput.getText().toString().equals(""))){

				myglobal.payPassword = dialog.accountInput.getText().toString();
				
				dialog.dismiss();
				submitOrder();
			}else
				Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show();
			break;
		case R.id.btn_confirm_no:
			dialog.dismiss();
			break;


		default:
			break;
		}
	}

	void requestSellInfo()
	{	
		// The shared thread flag blocks a second request while one is in flight. A call while the
		// flag is set does nothing, not even showing progress.
		if(!getThread_flag())	
		{	
			setThread_flag(true);	
			ApiRequest api=new ApiRequest();
			
			api.request(this, 8, null, handler);  						

			if(progressSection != null)
			{
				progressSection.setVisibility(View.VISIBLE);
			}
		}	
	}

	void submitOrder()
	{	
		if(!getThread_flag())
		{
			setThread_flag(true);

			ApiRequest api=new ApiRequest();

			RequestParams params = new RequestParams();

			// Price and amount are sent as the raw trimmed text, not as the parsed doubles that
			// onClick checked.
			params.put("sellCost",etPrice.getText().toString().trim());
			params.put("sellAmount",etCount.getText().toString().trim());			
			params.put("orderPass",myglobal.payPassword);
			// The trade kind travels in api.longitude as a decimal string.
			api.longitude = "" + tradeType;

			api.request(mContext, 240, params, handler);
			if(progressSection != null)
			{		
				progressSection.setVisibility(View.VISIBLE);
			}
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		switch (requestCode) {
		// Request code 4 goes straight to submitOrder on success; any other result cancels the
		// sale with a toast.
		case 4:
			if (resultCode == RESULT_OK) {
				submitOrder();
			} else {
				Toast.makeText(mContext, "不能卖出" + coinName +"！", Toast.LENGTH_SHORT).show();
			}
			break;
		
		case 22:		//未设置手机号返回
			if (resultCode == RESULT_OK) {
				requestSellInfo();
			} else {
				Toast.makeText(mContext, "不能卖出" + coinName + "！", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}

	/**
	 * Receives the responses to both requests and is passed to every api.request call in this
	 * activity.
	 */
	public Handler handler = new SellFTBHandler(this);
}
