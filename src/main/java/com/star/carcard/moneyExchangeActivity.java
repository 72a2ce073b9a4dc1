/*
 * Screen where the user buys car-owner coins with RMB. onCreate reads the offer (dates, totals,
 * limits, rate, index, progress, user balances) from the starting Intent and shows it with
 * trailing zeros trimmed. The exchange button runs checkExchange, which validates the input
 * against balance and limits and checks that the account and phone are set up before
 * sendExchangeRequest sends request 8. Later steps come back through the pay-password dialog,
 * whose confirm button sends the password as request 7, and through onActivityResult, where
 * request code 4 leads to submitExchange (request 259) and 22 retries request 8. Every request
 * goes to exchangeHandler and is guarded by the thread flag, so only one runs at a time.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class moneyExchangeActivity extends MyBaseActivity
implements View.OnClickListener {
	
	/**
	 * Receives the replies to every request this activity sends (258, 259, 8 and 7).
	 */
	public Handler exchangeHandler = new ExchangeResultHandler(this);

	//支付密码对话框
	ConfirmDialog payDialog = null;
	
	/**
	 * Overlay shown while an exchange request is in flight; onCreate starts it hidden.
	 */
	public FrameLayout sectionProgress = null;
	
	/**
	 * Remaining coins, shown with the unit "枚" by refreshDisplay.
	 */
	String backRemainFtb = "";
	/**
	 * Offer index from the Intent, sent as "exIdx" when the exchange is submitted.
	 */
	String idx = "";
	/**
	 * Progress percentage as text; refreshDisplay trims it and uses its integer part for the
	 * progress bar.
	 */
	String percent = "";
	
	/**
	 * Daily upper and lower coin limits, kept as text and parsed in checkExchange; maxLimit is
	 * also shown as it is.
	 */
	String maxLimit = "";
	String minLimit = "";
	
	/**
	 * Rate from the Intent, 0 if the extra is missing.
	 */
	float exchangeRate;
	
	/**
	 * Balances from the Intent, 0 if missing; refreshDisplay shows them without sign or trailing
	 * zeros.
	 */
	double userFtb;
	double userRmb;
	
	TextView tvProgress;
	TextView tvRemain;
	TextView tvUserRmb;
	TextView tvUserFtb;
	
	boolean hasPendingCheck = false;
	
	boolean hasRmbInput = false;
	boolean hasFtbInput = false;
	
	EditText etRmb;
	EditText etFtb;
	
	ProgressBar progressBar;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, which is why the title bar is
        // removed after super.onCreate and before the layout is set.
        super.onCreate(savedInstanceState);

    	//去掉标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);  	
        setContentView(R.layout.money_exchange);
        
        //设置按键
    	RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
    	btnBack.setOnClickListener(this);
  
        ((TextView)findViewById(R.id.tvTitle)).setText("车主币认购");
        
        //显示各参数的说明
        Intent intent = getIntent();
        // Each string extra is read without a default, so the sender must supply startDate,
        // endDate, backAllFTB, maxLimit, minLimit, idx, backRemainFTB and percent.
        String startDate = intent.getStringExtra("startDate");
        String endDate = intent.getStringExtra("endDate");
        String backAllFtb =  intent.getStringExtra("backAllFTB");
        maxLimit = intent.getStringExtra("maxLimit");
        minLimit = intent.getStringExtra("minLimit");
        exchangeRate = intent.getFloatExtra("exchangeRate", 0);
        idx = intent.getStringExtra("idx");
        backRemainFtb = intent.getStringExtra("backRemainFTB");
        percent = intent.getStringExtra("percent");
        
        userFtb = intent.getDoubleExtra("userFTB", 0);
        userRmb = intent.getDoubleExtra("userRMB", 0);
     
        
       	sectionProgress = (FrameLayout) this.findViewById(R.id.section_progress);
       	sectionProgress.bringToFront();
       	// bringToFront keeps the overlay above the form when it is shown later.
       	sectionProgress.setVisibility(View.GONE);
	     
       	//设置按键监听器
    	Button btnExchange = (Button) this.findViewById(R.id.btnExchange);
    	btnExchange.setOnClickListener(this); 
           
    	//设置文字显示
        TextView tvStart = (TextView) this.findViewById(R.id.start_time);
        TextView tvEnd = (TextView) this.findViewById(R.id.end_time);
        TextView tvTotal = (TextView)this.findViewById(R.id.t_total);
        TextView tvMaxAmount = (TextView)this.findViewById(R.id.tvMaxAmount);
        
        TextView tvChargeRate = (TextView)this.findViewById(R.id.tvChargeRate);
        TextView tvChargeRate1 = (TextView)this.findViewById(R.id.tvChargeRate1);
        TextView tvChargeRate2 = (TextView)this.findViewById(R.id.tvChargeRate2);
        tvProgress = (TextView)this.findViewById(R.id.t_pro);
        tvRemain = (TextView)this.findViewById(R.id.t_remain);
        
        tvUserRmb = (TextView)this.findViewById(R.id.user_rmb);
        tvUserFtb = (TextView)this.findViewById(R.id.user_ftb);
        
        progressBar=(ProgressBar)this.findViewById(R.id.pBarStatus);
        
        tvStart.setText(startDate);
        tvEnd.setText(endDate);
        
        //处理backAllftb中的后部0
	    			if(backAllFtb.lastIndexOf(".") > 0){
	    				String realFtb0 = backAllFtb.substring(backAllFtb.lastIndexOf(".") + 1, backAllFtb.length());
	    				if(realFtb0.equals("00"))
	    					backAllFtb = backAllFtb.substring(0,backAllFtb.lastIndexOf("."));
	    			}
	                    
        tvTotal.setText("车主币总量：" + backAllFtb + "枚");	    	      
        tvMaxAmount.setText(maxLimit);
        
        //交换比率，显示为浮点数
    	String rateShow = "";
	    	// The rate is rounded to 3 decimals before trimming.
	    	rateShow = AppUtils.roundDecimal(exchangeRate, 3);
	    
	    		// The fraction is split from the rounded rate. If it starts with 0, the whole
	    		// fraction is dropped: "1.05" has fraction "05" and is shown as "1", while "1.25"
	    		// stays as it is.
	    		if(rateShow.lastIndexOf(".") > 0){
		    		String realRate = rateShow.substring(rateShow.lastIndexOf(".") + 1, rateShow.length());
		    		String realRateHead = realRate.substring(0,1);
		    		//小数部分为 00 时去掉
		    		if(realRate.equals("00")){ 
		    			rateShow = rateShow.substring(0,rateShow.lastIndexOf("."));
		    		}
		    		//小数部分以 0 开头时去掉
		    		if(realRateHead.equals("0")){
		    			rateShow = rateShow.substring(0,rateShow.lastIndexOf("."));
		    		}
	    		}
 	    	
	    	    //显示交易信息
                tvChargeRate.setText(rateShow);
                // refreshDisplay needs tvProgress, tvRemain, progressBar and the balance views,
                // which were found above, so it must run after those lookups.
                refreshDisplay();
                
		//获取输入的文本框
                etRmb = (EditText)this.findViewById(R.id.etRMB);
                // Both fields get a focus listener, an input filter and a text watcher, each a
                // separate class that holds this activity.
                etFtb = (EditText)this.findViewById(R.id.etFTB);
                
        //车主币输入框的焦点监听
                etFtb.setOnFocusChangeListener(new FirstFieldFocusListener(this));
                
        //输入过滤器
                etFtb.setFilters(new InputFilter[] {
        				new AmountKeyListener(this, Boolean.valueOf(false), Boolean.valueOf(true)) 
        			});
           
              //车主币输入框的文字变化监听
                etFtb.addTextChangedListener(new AmountTextWatcher2(this));
      
              //人民币输入框的焦点监听
                etRmb.setOnFocusChangeListener(new SecondFieldFocusListener(this));
                
        //输入过滤器
                etRmb.setFilters(new InputFilter[] {
        				new PriceKeyListener(this, Boolean.valueOf(false), Boolean.valueOf(true)) 
        			});
                
              //人民币输入框的文字变化监听
                etRmb.addTextChangedListener(new PriceTextWatcher(this));
                
                // Runs once all views and listeners are set up.
                AppUtils.syncNuts(mContext);
    }
    
    //是否为总量内交换
    private void checkExchange(){

    	//不能为空或0
        if(!etRmb.getText().toString().equals("")  && !etRmb.getText().toString().equals("0.00")
        		&& !etRmb.getText().toString().equals("0")){
        		
        		//如人民币一点也没有，则不能参与
        	    if(myglobal.profileInfo.getRmb() == 0){
        	        	// With an RMB balance of exactly 0, none of the other checks run.
        	        	Toast.makeText(mContext, "您没有人民币！", Toast.LENGTH_SHORT).show();
        	    }
        	    
        	    else{	//有部分人民币，但数量不够
        	    	// exFTB holds the RMB amount parsed from etRmb, and ftbAmount the coin amount
        	    	// from etFtb.
        	    	double exFTB = AppUtils.toDouble(etRmb.getText().toString());
        	    	double ftbAmount = AppUtils.toDouble(etFtb.getText().toString());
        	    	// Limits are parsed on each check from the strings taken from the Intent.
        	    	double maxAmount = AppUtils.toDouble(maxLimit);
        	    	double minAmount = AppUtils.toDouble(minLimit);
        	    	
        	    	// Checks run in order and only the first failing one shows: balance, then
        	    	// upper limit, then lower limit. With maxLimit "500" and 600 coins entered,
        	    	// the upper-limit toast appears.
        	    	if( myglobal.profileInfo.getRmb() < exFTB){
        	            Toast.makeText(mContext, "人民币不够。 请你要充电人民币！",
        	            		Toast.LENGTH_SHORT).show();
        	        } else if(maxAmount < ftbAmount){
        	        	// The limit is shown as a double, so "500" appears as 500.0.
        	        	Toast.makeText(mContext, "今天可交换数量为" +
        	        			maxAmount + "枚，请重新输入！",
        	        			Toast.LENGTH_SHORT).show();
        	        }
        	//交换最小数量判别    
        	       else if(ftbAmount < minAmount){
	    	        	// The lower limit also appears as a double, for example 10.0.
	    	        	Toast.makeText(mContext, "交换最小数量为" +
	    	        			minAmount + "枚，请重新输入！",
	    	        			Toast.LENGTH_SHORT).show();
        	       }
        	    	        
        	//查看是否已设置账号
        	    	else if(myglobal.member.getMemberIdx().equals("")){
        		//未设置账号，跳转至账号设置界面
        		    	Intent i = new Intent(mContext, AccountActivity.class);
        		    	// Started without a result code, so after setting up the account the user
        		    	// must press exchange again.
        		    	startActivity(i);
        	    	} 
        	//查看是否绑定手机	
        	    	else if(myglobal.member.getPhoneNumber().equals("")){
        		//未绑定手机，则提示绑定
        		    	Intent i = new Intent(mContext, banddingshoujiActivity.class);
        		    	// Started for result 22; onActivityResult then calls sendExchangeRequest
        		    	// again on success.
        		    	startActivityForResult(i, 22);
        	    	}
        	//开始交换	
        	    	else {
        		    	// All checks passed; only here is request 8 sent.
        		    	sendExchangeRequest();
        	      }
        	    } 
     }
     else{
        	// Reached when the RMB field is empty, "0" or "0.00".
        	Toast.makeText(mContext, "请输入交换数量！", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Sends the exchange itself as request 259 with the offer index and both amounts as typed;
     * called from onActivityResult when request 4 returns RESULT_OK.
     */
    final void submitExchange() {
    	// If a request is already flagged, nothing is sent and the overlay is not shown.
    	if(getThread_flag()==false)	{
    		setThread_flag(true);   	
    		ApiRequest req = new ApiRequest();
    		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    		params.put("exIdx",idx);
    		params.put("exRMB",etRmb.getText().toString());
    		params.put("exFTB",etFtb.getText().toString());
    		
    		req.request(this, 259, params, exchangeHandler); 	
     	    if(sectionProgress != null)
	      		sectionProgress.setVisibility(View.VISIBLE);   
    	}
    }
      
    /**
     * Sends request 8 with no parameters; its reply goes to exchangeHandler. Called from
     * checkExchange and after phone binding succeeds.
     */
    void sendExchangeRequest(){

    	if(getThread_flag()==false)	{
    		setThread_flag(true);    
     		ApiRequest req = new ApiRequest();
     		req.request(this, 8, null, exchangeHandler); 	
     	    if(sectionProgress != null)
	      		sectionProgress.setVisibility(View.VISIBLE);   
    	}
    }
    
     /**
      * Handles the back and exchange buttons as well as the pay dialog's confirm and cancel
      * buttons, which relies on payDialog having been assigned before its buttons can be clicked.
      */
     @Override  
     public void onClick(View v) {  
         switch (v.getId()) {
         
         //确认按键
         case R.id.btn_confirm_ok:
        	 
         // An empty password keeps the dialog open and only shows a prompt.
         if(payDialog.accountInput.getText().toString().equals(""))
         {
        	 Toast.makeText(mContext, "请输入支付密码！", Toast.LENGTH_SHORT).show();
         }
         else{
        	// A second confirm click while a request is flagged does nothing, so the password is
        	// not sent twice.
        	if(getThread_flag()==false)	{
       	 		setThread_flag(true);  
       	 		
       	 		// The dialog is dismissed before the request is built, but its input field is
       	 		// still read afterwards for "orderPass".
       	 		payDialog.dismiss();
       	 		ApiRequest req = new ApiRequest();
       	 		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
       	 		params.put("orderPass",payDialog.accountInput.getText().toString());
       	 		// Unlike the other exchange requests, this one does not show the progress overlay.
       	 		req.request(this, 7, params, exchangeHandler); 	
        	}
         }
        	 break;
         
         //取消按键
         case R.id.btn_confirm_no:
        	 // Cancelling only closes the dialog; no request is sent.
        	 payDialog.dismiss();
        	 break;
         case R.id.btnBack:
			finish();
			break;
         case R.id.btnExchange:
 			checkExchange();
 			break;
         }  
     }
     
     /**
      * Shows progress, remaining coins and both balances; values come from fields, so it can be
      * called again after they change.
      */
     final void refreshDisplay(){
 		
 		    // Only a value that contains "." is trimmed to 3 decimals; an empty or whole-number
 		    // percent is left as it is.
 		    if(percent.lastIndexOf(".") > 0)
 		    	percent = AppUtils.trimDecimals(percent, 3);
 		
    			// The bar gets the integer part of the percent: "37.5" becomes 37, and "" or "0"
    			// become 0.
    			tvProgress.setText(percent + "%");
    			tvRemain.setText(backRemainFtb + "枚");
    			//更新进度条
		   		if(percent.equals("") || percent.equals("0"))
		   			progressBar.setProgress(0);
		   		else
		   			progressBar.setProgress(
		   					(int)Float.parseFloat(percent));
		   		
		   		
    	        //处理rmb中的后部0 和负号
		   		String rmbStr = String.valueOf(this.userRmb);
		   		// String.valueOf on a double always gives a decimal point, for example 12.0
		   		// becomes "12.0"; a fraction of "0" or "00" is removed, giving "12".
		   		String rmbShow = String.valueOf(this.userRmb);
    			// The minus sign is removed only inside this branch, so a negative balance is
    			// shown as a positive number: -3.5 is shown as "3.5".
    			if(rmbStr.lastIndexOf(".") > 0){
    				String realFtb0 = rmbStr.substring(rmbStr.lastIndexOf(".") + 1, rmbStr.length());
    				if(realFtb0.equals("00") || realFtb0.equals("0"))
    					rmbShow = rmbStr.substring(0,rmbStr.lastIndexOf("."));

    				 //处理负号
        	    		  if(rmbShow.substring(0, 1).equals("-")) 
        	    			  rmbShow = rmbShow.substring(1, rmbShow.length());
        	    	}
                

    	        //处理车主币中的后部0以及负号
		   		String ftbStr = String.valueOf(this.userFtb);
		   		String ftbShow = String.valueOf(this.userFtb);
    			// Same trimming as the RMB balance: 40.0 is shown as "40" and -2.0 as "2".
    			if(ftbStr.lastIndexOf(".") > 0){
    				String realFtb2 = ftbStr.substring(ftbStr.lastIndexOf(".") + 1, ftbStr.length());
    				if(realFtb2.equals("00") || realFtb2.equals("0"))
    					ftbShow = ftbStr.substring(0,ftbStr.lastIndexOf("."));
    				
    				
    			   //处理负号
    	    		  if(ftbShow.substring(0, 1).equals("-")) 
    	    			  ftbShow = ftbShow.substring(1, ftbShow.length());
    	    	}
		   		
    			// Each balance text view gets the trimmed, unsigned string.
    			tvUserRmb.setText(rmbShow);
    			tvUserFtb.setText(ftbShow);
    }
     
     //发出获取交换信息请求
     final void requestExchangeInfo(){
      	// Request 258 asks for the exchange information; it is skipped while another request is
      	// flagged and shows no overlay.
      	if(getThread_flag()==false)	{
    		setThread_flag(true);  
    		ApiRequest req = new ApiRequest();
     	    req.request(mContext, 258, null, exchangeHandler);
      	}
    }
     
         /**
          * Continues the exchange flow after a password or phone-binding screen returns; any other
          * request code is ignored.
          */
         @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode){
		// Request 4 success submits the exchange with the current field values; any other result
		// shows that the exchange is not possible.
		case 4:
			if(resultCode == RESULT_OK)
				submitExchange();
			else
				Toast.makeText(mContext, "不能交换车主币！", Toast.LENGTH_SHORT).show();
			break;
		// Request 22 comes from phone binding; success restarts the flow at request 8, which
		// rechecks state before submitting.
		case 22:
			if(resultCode == RESULT_OK)	
				sendExchangeRequest();
			else
				Toast.makeText(mContext, "不能交换车主币！", Toast.LENGTH_SHORT).show();		
			break;
		}
	}
         
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
