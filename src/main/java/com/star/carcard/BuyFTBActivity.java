/*
 * Buy-order form for one of two trade types, with fee percent, recommended price and price, amount
 * and total bounds passed as Intent extras. Edits to the price and count fields and to the seek
 * bar go to listener classes, which call recalcTotals to show the maximum affordable amount and
 * the total cost. The OK button checks the input against the bounds and the synced RMB balance. It
 * then either sends the user to phone binding (request code 22) or sends request 8 through
 * requestRefresh. Confirming the password dialog stores the pay password and calls submitOrder,
 * which sends request 234. Replies go to the shared handler.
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

import org.selrivo.base.MyBaseActivity;
import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

public class BuyFTBActivity  extends MyBaseActivity implements View.OnClickListener {
	EditText priceInput;
	EditText countInput;
	TextView recommendView;
	TextView maxView;
	TextView totalView;
	TextView tradeRateView;
	TextView availRmbView;
	TextView seekPercentView;
	SeekBar seekBar;
	/**
	 * Fee percentage added to the price: trueCost = price × (100 + percent) × 0.01. For example, a
	 * price of 2.0 at 0.5 percent costs 2.01 per unit.
	 */
	double percent;
	/**
	 * The low and high bounds default to 0 when their extras are missing. With highPrice at 0, for
	 * example, every positive price fails the upper-bound check in onClick.
	 */
	double lowPrice;
	double lowTotal;
	double lowAmount;
	double highPrice;
	double highTotal;
	double highAmount;
	boolean busy = false;
	int pendingStep = 0;
	ConfirmDialog passwordDialog = null;
	double recommendPrice = 0;
	int tradeType = 0;
	String unitText = "枚";
	String tradeName = "车主币";
    protected FrameLayout progressSection=null;
    public Handler handler = new PayResultHandler2(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.buy_cct_activity);
		RelativeLayout btn = (RelativeLayout)findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		TextView tv = (TextView)findViewById(R.id.tvTitle);
		TextView tvUnit1 = (TextView)findViewById(R.id.tvUnit1);
		priceInput = (EditText)findViewById(R.id.etPrice);

		// The float default 0.0f widens to a double 0.0.
		recommendPrice = getIntent().getDoubleExtra("recommend", 0.0f);
		percent = getIntent().getDoubleExtra("percent", 0.0f);
		lowPrice = getIntent().getDoubleExtra("lowPrice", 0.0f);
		lowTotal = getIntent().getDoubleExtra("lowTotal", 0.0f);
		lowAmount = getIntent().getDoubleExtra("lowAmount", 0.0f);
		highPrice = getIntent().getDoubleExtra("highPrice", 0.0f);
		highTotal = getIntent().getDoubleExtra("highTotal", 0.0f);
		highAmount = getIntent().getDoubleExtra("highAmount", 0.0f);
		
		// The trade type chooses the names and units shown, and later the number of decimal places
		// for recommended price, balance, max and total.
		tradeType = getIntent().getIntExtra("tradeType", TRADE_TYPE_FTB);
		if (tradeType == TRADE_TYPE_FTB) {
			tradeName = "车主币";
			unitText = "枚";
		}
		else {
			tradeName = "车主股";
			unitText = "股";
		}
		tv.setText("买入" + tradeName);
		tvUnit1.setText("元/" + unitText);
		priceInput.setHint("此出价为1"+unitText +"的价格");
		priceInput.setFilters(new InputFilter[]{ new FtbAmountFilter(this, false, true) });
    	countInput = (EditText)findViewById(R.id.etCount);
		countInput.setFilters(new InputFilter[]{ new RmbAmountFilter( this, false, true) });
    	recommendView = (TextView)findViewById(R.id.tvRecommend);
    	maxView = (TextView)findViewById(R.id.tvMax);
    	totalView = (TextView)findViewById(R.id.tvTotal);

    	tradeRateView = (TextView)findViewById(R.id.tvTradeRate);
    	availRmbView = (TextView)findViewById(R.id.tvAvailRMB);
    	seekPercentView = (TextView)findViewById(R.id.tvSeekPercent);

		seekBar = (SeekBar)findViewById(R.id.sbSeek);

        progressSection = (FrameLayout)findViewById(R.id.section_progress);
        progressSection.bringToFront();
        progressSection.setVisibility(View.GONE);

		// Syncs the RMB balance before it is displayed here and before the OK button checks it.
		AppUtils.syncRmb(mContext);
		tradeRateView.setText(AppUtils.formatTrimmedDecimal(percent, 3));
		if (tradeType == TRADE_TYPE_FTB) {
			recommendView.setText(AppUtils.formatTrimmedDecimal(recommendPrice, 3));
			availRmbView.setText(AppUtils.formatTrimmedDecimal(myglobal.profileInfo.getRmb(), 2));
		}
		else {
			recommendView.setText(AppUtils.formatTrimmedDecimal(recommendPrice, 4));
			availRmbView.setText(AppUtils.formatTrimmedDecimal(myglobal.profileInfo.getRmb(), 4));
		}

    	Button ok = (Button)findViewById(R.id.btnOK);    
    	ok.setOnClickListener(this);

    	priceInput.addTextChangedListener(new BuyFtbTextWatcher(this));
    	countInput.addTextChangedListener(new AmountTextWatcher(this));
    	seekBar.setMax(100);
    	seekBar.setOnSeekBarChangeListener(new SeekBarAmountListener(this));
		
	}
	/**
	 * Does nothing but clear the fields unless the price is positive. Example: price 2, percent
	 * 0.5 and balance 100 give trueCost 2.01, max 100 / 2.01 ≈ 49.75 (3 places for FTB, 1
	 * otherwise) and, for amount 10, total 20.1. When updateSeekBar is false, max is left as it
	 * is.
	 */
	void recalcTotals(boolean updateSeekBar) {
		double price = AppUtils.toDouble(priceInput.getText().toString().trim());
		if (price > 0) { // if price set
			double trueCost = AppUtils.multiply(price, AppUtils.multiply(100.0 + percent, 0.01));
			if (trueCost > 0) { // if true cost > 0
				if (updateSeekBar) {
					double max = AppUtils.divide(myglobal.profileInfo.getRmb(), trueCost, 8);
					if (tradeType == TRADE_TYPE_FTB) {
						maxView.setText(AppUtils.roundDecimal(max, 3));
					}
					else {
						maxView.setText(AppUtils.roundDecimal(max, 1));
					}
				}
				double amount = AppUtils.toDouble(countInput.getText().toString().trim());
				if (amount > 0) { // if Amount > 0 
					double total = AppUtils.multiply(trueCost, amount);
					if (tradeType == TRADE_TYPE_FTB) {
						totalView.setText( AppUtils.formatTrimmedDecimal(total, 2) );
					}
					else {
						totalView.setText( AppUtils.formatTrimmedDecimal(total, 4) );
					}
					return;
				}
			}
			// A set price with a zero or missing amount (or a non-positive trueCost) clears only
			// the total and keeps max.
			totalView.setText("");
		}
		else {
			maxView.setText("");
			totalView.setText("");
		}
	}
	@Override
	public void onClick(View v) {  
		switch (v.getId()) {
		// An empty password shows a toast and keeps the dialog open. Otherwise the password is
		// stored globally before the order is sent.
		case R.id.btn_confirm_ok:
			if (!passwordDialog.accountInput.getText().toString().equals("")) {
				myglobal.payPassword = passwordDialog.accountInput.getText().toString();
				passwordDialog.dismiss();
				submitOrder();			
			}
			else {
	        	Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.btn_confirm_no:
			passwordDialog.dismiss();
			break;
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnOK:
			{
				// The checks run in order: balance, price present, price bounds, recommended-price
				// warning, amount present, amount bounds, total against balance, total bounds, and
				// phone binding. The first failure shows a toast and stops.
				AppUtils.syncRmb(mContext);

				if (myglobal.profileInfo.getRmb() <= 0) {
		        	Toast.makeText(mContext, "您没有人民币！", Toast.LENGTH_SHORT).show();
					return;
				}
				double buyPrice = AppUtils.toDouble(priceInput.getText().toString().trim());		
				if (buyPrice <= 0) {
		        	Toast.makeText(mContext, "请输入买入价格！", Toast.LENGTH_SHORT).show();
		        	return;
				}
				if (buyPrice < lowPrice) {
	        		Toast.makeText(mContext, "买入最低价格为" + lowPrice + "元，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				if (buyPrice > highPrice) {
	        		Toast.makeText(mContext, "买入最高价格为" + highPrice + "元，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				// Warns only and does not return, so the order continues. A recommended price of
				// 2.0 gives a threshold of about 2.2, with 1.1f being a float.
				if (buyPrice > recommendPrice*1.1f) {
	        		Toast.makeText(mContext, "您的出价高于建议价10%了哦！", Toast.LENGTH_SHORT).show();
				}

				double amount = AppUtils.toDouble(countInput.getText().toString().trim());
				if (amount <= 0) {
		        	Toast.makeText(mContext, "请输入买入数量！", Toast.LENGTH_SHORT).show();
		        	return;
				}
				if (amount < lowAmount) {
	        		Toast.makeText(mContext, "买入最少数量为" + lowAmount + unitText + "，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				if (amount > highAmount) {
	        		Toast.makeText(mContext, "买入最多数量为" + highAmount + unitText + "，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				
				// Same fee formula as recalcTotals, so the total checked here matches the total
				// shown.
				double trueCost = AppUtils.multiply(buyPrice, AppUtils.multiply(100.0 + percent, 0.01));

				double total = AppUtils.multiply(trueCost, amount);
				if (myglobal.profileInfo.getRmb() < total) {
	        		Toast.makeText(mContext, "您的人民币不够！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				if (total < lowTotal) {
	        		Toast.makeText(mContext, "买入最低总价为" + lowTotal + "元，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				else if (total > highTotal) {
	        		Toast.makeText(mContext, "买入最高总价为" + highTotal + "元，请重新输入！", Toast.LENGTH_SHORT).show();
	        		return;
				}
				// With no phone number the user is sent to binding with request code 22, and
				// onActivityResult resumes with requestRefresh when it returns OK.
				if (myglobal.member.getPhoneNumber().equals(""))
				{
					Intent it = new Intent(mContext,banddingshoujiActivity.class);
					startActivityForResult(it,22);
				}
				else {
					requestRefresh();
				}
			}
			break;
		}
	}
	/**
	 * Guarded by the thread flag so that repeated taps send request 8 only once while a request is
	 * in progress. It also shows the progress overlay.
	 */
	void requestRefresh() {
		if (!getThread_flag()) {
			setThread_flag(true);
			ApiRequest request = new ApiRequest();
			request.request(BuyFTBActivity.this,8,null,handler);
			if (progressSection != null)
				progressSection.setVisibility(View.VISIBLE);

		}
	}
	/**
	 * Sends the trimmed text fields as entered, not the parsed doubles. The trade type travels as
	 * a string in request.longitude.
	 */
	void submitOrder() {
		if (!getThread_flag()) {
			setThread_flag(true);
			ApiRequest request = new ApiRequest();
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("buyCost", priceInput.getText().toString().trim());
			params.put("buyAmount", countInput.getText().toString().trim());
			params.put("orderPass", myglobal.payPassword);
			request.longitude = "" + tradeType;
			request.request(mContext,234,params,handler);

			if (progressSection != null)
				progressSection.setVisibility(View.VISIBLE);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 4:
			if (resultCode == RESULT_OK) {
				submitOrder();					
			}
			else {
	        	Toast.makeText(mContext, "不能买入" + tradeName + "！", Toast.LENGTH_SHORT).show();						
			}
			break;
		case 22:
			if (resultCode == RESULT_OK) {
				requestRefresh();
			}
			else {
	        	Toast.makeText(mContext, "不能买入" + tradeName + "！", Toast.LENGTH_SHORT).show();						
			}
			break;

		}
	}

}
