/*
 * Shows a withdrawal form for one payout type chosen by the "call_type" extra. The form is
 * prefilled with 100 and its fee-adjusted net amount. Account, balance and experience figures come
 * from the shared myglobal object, and refreshBankInfo redraws the account from whatever
 * myglobal.defaultBank holds. submitWithdraw validates locally, may detour through phone binding
 * (request code 22), then calls requestWithdrawCheck; a RESULT_OK for request code 4 leads to
 * requestWithdraw. Every ApiRequest here replies to requestHandler, and each except the
 * pay-password check sets the thread flag first.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class withdrawActivity extends MyBaseActivity implements View.OnClickListener {
	/**
	 * Fee percentage from the "percent" extra, 0 when absent; refreshFields shows it and uses it
	 * for the net amount.
	 */
	float percent ;
	EditText amountInput ;
	LinearLayout bankTypeLayout ;

	TextView coinText ;
	TextView chargeRateText ;
	TextView realCoinText ;
	TextView bankTitleText ;
	TextView bankNameText ;
	TextView todayExpText ;
	TextView currentExpText ;
	TextView currentText ;
	FrameLayout progressSection = null;

	int state = 0 ;
	ConfirmDialog payDialog = null ;
	String defaultBankType = "0" ;
	String todayExpValue = "0" ;
	String currentExpValue = "0" ;
	/**
	 * Parsed from myglobal.expUnit; refreshFields shows the experience figure only when this is
	 * positive, which also keeps its division from dividing by zero.
	 */
	int expPerUnit = 0 ;
	int withdrawType = 0 ;	// 0 : 银行卡   1 : 财付通   2 : 支付宝
	String[] withdrawTypeNames = {"银行卡","财付通","支付宝"} ;
	String[] accountTypeNames = {"银行卡","财付通账号","支付宝账号"} ;
	
	/**
	 * Reply target of every ApiRequest started in this activity; the handler is given this
	 * activity.
	 */
	public Handler requestHandler = new WithdrawMessageHandler(this);
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		setContentView(R.layout.yinhang_withdraw_activity);
		
		RelativeLayout backBtn = (RelativeLayout) findViewById(R.id.btnBack) ;
		backBtn.setOnClickListener(this) ;
		
		Intent intent = getIntent() ;
	    percent = intent.getFloatExtra("percent", 0) ;	    
	    // call_type must be 0, 1 or 2, because it indexes the three-entry withdrawTypeNames and
	    // accountTypeNames arrays; any other value throws ArrayIndexOutOfBoundsException on the
	    // next lines.
	    withdrawType = intent.getIntExtra("call_type",0) ;
	    TextView tvTitle = (TextView) findViewById(R.id.tvTitle) ;
	    tvTitle.setText(withdrawTypeNames[withdrawType] + "提现") ;
	    
	    amountInput = (EditText) findViewById(R.id.etCoin) ;
	    bankTypeLayout = (LinearLayout) findViewById(R.id.loBankType) ;
	    bankTypeLayout.setOnClickListener(this) ;
	    
	    // The progress overlay is raised above its siblings and hidden; each request below makes
	    // it visible.
	    progressSection = (FrameLayout) findViewById(R.id.section_progress) ;
		progressSection.bringToFront() ;
		progressSection.setVisibility(View.GONE) ;

        bankNameText = (TextView) findViewById(R.id.tvBankName) ;
        
		coinText = (TextView) findViewById(R.id.tvCoin) ;
		chargeRateText = (TextView) findViewById(R.id.tvChargeRate) ;
		realCoinText = (TextView) findViewById(R.id.tvRealCoin) ;
		bankTitleText = (TextView) findViewById(R.id.tvBankTitle);
		todayExpText = (TextView) findViewById(R.id.tvTodayExp);
		currentExpText = (TextView) findViewById(R.id.tvCurrentExp) ;
		currentText = (TextView) findViewById(R.id.tvCurrent) ;
		
		// These are read once at creation, so a later reassignment of the myglobal fields does not
		// change them.
		defaultBankType = myglobal.withdrawBankType ;
	    todayExpValue = myglobal.todayExp ;
	    currentExpValue = myglobal.currentExp ;
	    expPerUnit = AppUtils.toInt(myglobal.expUnit) ;
	    
	    todayExpText.setText(todayExpValue) ;
	    // syncRmb is called before the balance is read and shown to two decimals, and
	    // submitWithdraw calls it again before comparing the amount with the balance.
	    AppUtils.syncRmb(mContext) ;
	    currentText.setText(AppUtils.roundDecimal(myglobal.profileInfo.getRmb(),2)) ;
	    
	    // refreshFields writes the preset 100 into amountInput before the text watcher is attached
	    // on the last line, so that preset does not trigger WithdrawInputWatcher.
	    refreshFields() ;
	    
	    setupHelpButton() ;
	    Button btnOK = (Button) findViewById(R.id.btnOK) ;
	    btnOK.setOnClickListener(this) ;
	    
	    amountInput.addTextChangedListener(new WithdrawInputWatcher(this));
	}
	private void setupHelpButton() {
		TextView btnOption = (TextView) findViewById(R.id.btnOption) ;
		btnOption.setText("联系助理") ;
		// The option button is relabelled and then hidden, so it does not appear on this screen.
		btnOption.setVisibility(View.GONE) ;
	}
	/**
	 * Redraws bankNameText from myglobal.defaultBank according to withdrawType; onActivityResult
	 * re-runs it after each account selection (request codes 21, 23 and 24).
	 */
	private void refreshBankInfo() {
		if(withdrawType == 0){	// bank type
	        if(myglobal.defaultBank.getBankName().equals("")){
	        	bankNameText.setText("") ;
	        }
	        else {
	        	// Shows at most the last four characters of the account. For example, account
	        	// 6222001234 has length 10, so trimLength is 4 and substring(6) gives 1234; a
	        	// 3-character account is shown whole.
	        	int trimLength = (myglobal.defaultBank.getAccount().length() <= 4) ? myglobal.defaultBank.getAccount().length() : 4 ;
	        	String lastCode = myglobal.defaultBank.getAccount().substring(myglobal.defaultBank.getAccount().length() - trimLength) ;
	        	bankNameText.setText(myglobal.defaultBank.getBankName() + "  尾号：" + lastCode);
	        }
	    }
		else if(withdrawType == 1 || withdrawType == 2){	// tenpay or alipay
			// Types 1 and 2 use the holder name only to decide whether an account is set, then
			// display the account itself.
			if(myglobal.defaultBank.getHolderName().equals("")){
	        	bankNameText.setText("") ;
	        }
	        else {
	        	bankNameText.setText(myglobal.defaultBank.getAccount());
	        }
			// For type 2 the member's own account from the profile overwrites the text just set,
			// whatever the holder name was.
			if(withdrawType == 2){
				bankNameText.setText(myglobal.member.getZhifubaoAccount()) ;
			}
		}
	}
	private void refreshFields() {
		bankTitleText.setText("选择" + accountTypeNames[withdrawType]) ;
	    refreshBankInfo() ;
	    
        amountInput.setText("100") ;
        // Float concatenation prints the raw value, so a percent of 5 appears as 5.0.
        chargeRateText.setText(percent + "") ;
        coinText.setText("100") ;
        // Net amount of the preset 100 is 100 * (100 - percent) / 100, rounded to two places. For
        // example, percent 5 gives 95.00.
        realCoinText.setText(AppUtils.roundDecimal(100 * (100 - percent) / 100,2)) ;
        if(expPerUnit > 0){
			// Integer ceiling of 100 / expPerUnit. For example, a unit of 3 gives (100 + 2) / 3 = 34.
			currentExpText.setText((100 + expPerUnit - 1) / expPerUnit + "");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
			case R.id.btnBack:
				finish() ;
				break;
			// Both confirm buttons assume payDialog has already been created. An empty password
			// only shows a toast and sends nothing; this request neither checks nor sets the
			// thread flag.
			case R.id.btn_confirm_ok:
				// check password
				if(!payDialog.accountInput.getText().toString().equals("")) {
					ApiRequest request = new ApiRequest() ;
					RequestParams params = new RequestParams() ;
					params.put("orderPass", payDialog.accountInput.getText().toString()) ;
					request.request(this,7,params,requestHandler) ;
					
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				} 
				else {
					Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show() ;
				}
				
				break;
			case R.id.btn_confirm_no:
				payDialog.dismiss() ;
				break;
			case R.id.btnOK:
				// The flag is set before sending, so a second tap while the request is pending
				// sends nothing.
				if(!getThread_flag()){
					setThread_flag(true) ;
					
					ApiRequest request = new ApiRequest() ;
					request.request(mContext,166,null,requestHandler) ;
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				}
				break;
			case R.id.loOption:
				if(!getThread_flag()){
					setThread_flag(true) ;
					
					myglobal.optionList.clear() ;
					myglobal.requestId = defaultBankType ;
					myglobal.requestId2 = "-1" ;
					myglobal.requestId3 = "0" ;
					
					ApiRequest request = new ApiRequest() ;
					request.request(mContext,50,null,requestHandler) ;
					if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
				}
				break;				
			case R.id.loBankType:
				if(!getThread_flag()){
					setThread_flag(true) ;
					
					// Type 2 sends request 25 without an id. Types 0 and 1 store their type code
					// in myglobal.requestId and send request 38 with once set.
					if(withdrawType == 2) {
						ApiRequest request = new ApiRequest() ;
						request.request(mContext,25,null,requestHandler) ;
						if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;						
					}
					else {
						myglobal.requestId = withdrawType + "" ;
						ApiRequest request = new ApiRequest() ;
						request.once = true ;
						request.request(mContext,38,null,requestHandler) ;
						if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
					}
				}
				break;
			default:
				break;
		}				
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are told apart only by request code; 22 and 4 continue the withdrawal on
		// RESULT_OK and show the same refusal toast otherwise.
		switch (requestCode) {
		case 21:
			refreshBankInfo() ;
			break;
		case 22:	// bind mobile
			if(resultCode == RESULT_OK){
				// Phone binding succeeded, so the check that submitWithdraw could not reach runs
				// now.
				requestWithdrawCheck() ;
			}
			else {
				Toast.makeText(mContext, "不能审核提现！", Toast.LENGTH_SHORT).show() ;
			}
			break;
		case 23:
			if(resultCode == RESULT_OK) {
				if(data != null) {
					// The account returned in the intent replaces the shared default bank fields;
					// with a null intent only the display is redrawn.
					myglobal.defaultBank.setBankName(data.getStringExtra("bankName")) ;
					myglobal.defaultBank.setBankSubName(data.getStringExtra("subBank")) ;
					myglobal.defaultBank.setAccount(data.getStringExtra("account"));
					myglobal.defaultBank.setCity(data.getStringExtra("city"));
					myglobal.defaultBank.setHolderName(data.getStringExtra("name"));
				}
				refreshBankInfo() ;
			}
			break;
		case 24:
			if(resultCode == RESULT_OK) {
				// Holder and account come from the member profile rather than from the result
				// intent.
				myglobal.defaultBank.setHolderName(myglobal.member.getRealName()) ;
				myglobal.defaultBank.setAccount(myglobal.member.getZhifubaoAccount()) ;
				refreshBankInfo() ;
			}
			break;
		case 4:
			if(resultCode == RESULT_OK){
				requestWithdraw() ;
			}
			else {
				Toast.makeText(mContext, "不能审核提现！", Toast.LENGTH_SHORT).show() ;
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Checks run in order and stop at the first failure: empty input, below 100, not a multiple of
	 * 50, above the balance, no account chosen, no phone number. For example, 120 fails the
	 * multiple-of-50 test (120 % 50 = 20), while 150 passes it.
	 */
	void submitWithdraw() {
		AppUtils.syncRmb(mContext) ;
		if(amountInput.getText().toString().equals("")) Toast.makeText(this, "请输入提现金额！", Toast.LENGTH_SHORT).show() ;
        else {
        	long coins = AppUtils.toLong(amountInput.getText().toString()) ;
        	if(coins < 100){
        		Toast.makeText(this, "提现最小金额为100元，请重新输入！", Toast.LENGTH_SHORT).show() ;
        	}
        	else if(coins % 50 != 0){
        		Toast.makeText(this, "提现金额必须为50的倍数，请重新输入！", Toast.LENGTH_SHORT).show() ;
        	}
        	else if(coins > myglobal.profileInfo.getRmb()){
        		Toast.makeText(this, "您的人民币不够，请重新输入！", Toast.LENGTH_SHORT).show() ;
        	}
        	else if(myglobal.defaultBank.getAccount().equals("")){
        		Toast.makeText(this, "请选择" + accountTypeNames[withdrawType] + "！", Toast.LENGTH_SHORT).show() ;
        	}
        	else if(myglobal.member.getPhoneNumber().equals("")) {
        		Intent intent ;
				intent = new Intent(mContext,banddingshoujiActivity.class) ;
				startActivityForResult(intent, 22) ;
        	}
        	else {
        		requestWithdrawCheck() ;
        	}
        }
	}

	/**
	 * Reached from submitWithdraw or after a successful phone binding; uses the same thread-flag
	 * guard as the other requests.
	 */
	void requestWithdrawCheck() {
		if(!getThread_flag()){
			setThread_flag(true) ;
			
			ApiRequest request = new ApiRequest() ;
			request.request(this,8,null,requestHandler) ;
			if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
		}
	}
	/**
	 * In this activity it is reached only from onActivityResult code 4. It sends the entered
	 * amount cut to two decimals and the account in myglobal.defaultBank. bankType carries the
	 * numeric withdrawType code, and payPass the password held in myglobal.
	 */
	void requestWithdraw() {
    	if(!getThread_flag()){
			setThread_flag(true) ;
			ApiRequest request = new ApiRequest() ;
			RequestParams params = new RequestParams() ;
			params.put("money",AppUtils.trimDecimals(amountInput.getText().toString().trim(), 2)) ;
			params.put("bankType", withdrawType + "") ;
			params.put("bank",myglobal.defaultBank.getBankName()) ;
			params.put("subBank",myglobal.defaultBank.getBankSubName()) ;
			params.put("name",myglobal.defaultBank.getHolderName()) ;
			params.put("account",myglobal.defaultBank.getAccount()) ;
			params.put("address",myglobal.defaultBank.getCity()) ;
			params.put("payPass",myglobal.payPassword) ;
			request.request(mContext,41,params,requestHandler) ;
			if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
		}
    }
}
