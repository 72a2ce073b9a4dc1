/*
 * Shows an order confirmation screen for one service product and submits the order and its
 * payment. onCreate binds the back and confirm buttons, then loadIntentData fills the views from
 * Intent extras and keeps the unit price in productMoney. The plus and minus buttons recompute the
 * totals from productMoney and the count. Confirm validates the count and phone number and sends
 * request 283. The password dialog's OK sends request 284 with whatever orderIdxs holds at that
 * moment; replies go to PreBuyHandler.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.LongValueParser;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;

public class PreBuyActivity1 extends MyBaseActivity implements View.OnClickListener,View.OnTouchListener{
	TextView titleText;
	TextView detailText;

	TextView priceText;
	TextView countText;
	EditText countInput;
	EditText phoneInput;
	EditText messageInput;
	TextView totalMoneyText;
	TextView totalMoneyStrText;
	TextView resultMoneyText;
	ProgressDialog progressDialog=null;
	private boolean plusTouched = false;
	private boolean minusTouched = false;
	private Handler uiHandler = new Handler();
	public final int maxCount = 10;

    /**
     * Prices the new count as productMoney times count and shows the count and total in several
     * views. For example, "12.5", input "2" and delta +1 give count 3, "x3" and a total of 37.5
     * rounded to two places, which is also stored in totalMoneyValue. Counts below 1 leave
     * everything as it is. No balance is checked here.
     */
    private void adjustCount(int delta){
    	double count = AppUtils.toDouble(this.countInput.getText().toString()) + delta;    	
    	double money = Double.parseDouble(productMoney)*count;
		if(count < 1){
		}else{
	    	this.countInput.setText(AppUtils.formatDecimal(count));
	    	this.countText.setText("x" + AppUtils.formatDecimal(count));
	    	
	    	
	    	this.totalMoneyStrText.setText("共" + AppUtils.formatDecimal(count) + "件服务 合计: ");

	    	totalMoneyText.setText("￥" + AppUtils.roundDecimal(money, 2));
	    	resultMoneyText.setText("￥" + AppUtils.roundDecimal(money, 2));
	    	
	    	totalMoneyValue = AppUtils.roundDecimal(money, 2);
		}
    }
	
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {    	
    	// Clears the pressed flag on release or cancel and returns false, so onClick still fires
    	// for the same tap.
    	if(paramMotionEvent.getAction()==(MotionEvent.ACTION_UP)||paramMotionEvent.getAction()==MotionEvent.ACTION_CANCEL){
    		switch(paramView.getId()){
    		case R.id.btnMinus:
    			minusTouched = false;
    			break;
    		case R.id.btnPlus:
    			plusTouched = false;
    			break;
    		}
        }
    	return false;
    }	
    
    private Handler responseHandler = new PreBuyHandler(this);
    ConfirmDialog passDialog = null;
    String productIdx = "";
    String shopIdx = "";
    String productTitle = "";
    String shopTitle = "";
    
    /**
     * The unit price string from the launching Intent; adjustCount parses it, so a non-numeric
     * value throws on the first plus or minus.
     */
    String productMoney = "0";
    
    String totalMoneyValue = "0";
    /**
     * Passed as the orderIdxs parameter of request 284; it holds "" unless something assigns it
     * before payment.
     */
    String orderIdxs = "";
    String payPass = "";

    
    boolean unusedFlag = false;
    
    @Override
    public void onClick(View paramView) {
    	switch(paramView.getId()){
    	case R.id.btnBack:
    		this.finish();
    		break;
    	case R.id.btn_confirm_no:
    		passDialog.dismiss();
    		break;
    	case R.id.btn_confirm_ok:
    		if(!passDialog.accountInput.getText().toString().equals("")){
    			// Keeps the password in payPass, then submits it at once. Unlike request 283, this
    			// call is not guarded by the thread flag.
    			payPass = passDialog.accountInput.getText().toString();
    			this.submitPayment(orderIdxs, payPass);
    		}else{
    			Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
    		}
    		break;
        case R.id.r_confirm:
        	// Checks run in order: a count that is empty or "0", an empty phone, then a phone that
        	// fails AppUtils.isValidPhone after trimming. Only the first failure is reported.
        	if(countInput.getText().toString().equals("")||countInput.getText().toString().equals("0")){        		
        		Toast.makeText(mContext, "请输入数量！", Toast.LENGTH_SHORT).show();
        	}else if(phoneInput.getText().toString().equals("")){
        		Toast.makeText(mContext, "请输入您的手机号码！", Toast.LENGTH_SHORT).show();
        	}else if(!AppUtils.isValidPhone(phoneInput.getText().toString().trim())){
        		Toast.makeText(mContext, "请输入正确的手机号码。", Toast.LENGTH_SHORT).show();        		
        	}else{
           		//提交订单
        		if(!getThread_flag()){
            		setThread_flag(true);
            		ApiRequest apiRequest = new ApiRequest();
            		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            		params.put("productIdx", productIdx);
            		params.put("count", countInput.getText().toString().trim());
            		params.put("linkPhone", phoneInput.getText().toString().trim());
            		params.put("userSpeak", messageInput.getText().toString().trim());
            		// Sends the trimmed count, phone and message, with isShowName fixed to "0";
            		// the thread flag blocks a second submit while the first is running.
            		params.put("isShowName", "0");
        			apiRequest.request(this, 283, params, responseHandler);
        		}        	
        	}
        	break;
        case R.id.btnMinus:
        	adjustCount(-1);
        	break;
        case R.id.btnPlus:
    		adjustCount(1);
        	break;
		}
    }
    
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode==22){
			finish();
		}else{
				// For request code 4 with RESULT_OK, a service price (parsed as a long) above the
				// nut balance dismisses the progress dialog, shows a toast and returns before
				// super. There is no other branch.
				if (requestCode == 4) {
					if (resultCode == Activity.RESULT_OK) {
						// 判断是否有足够的车主币
						if (LongValueParser.parse(myglobal.productInfo.getServicePrice()) > myglobal.profileInfo.getNuts()) {
							progressDialog.dismiss();
							Toast.makeText(this, "您的车主币不足!", Toast.LENGTH_SHORT).show();
							return;
						}
					}
				}
				
				super.onActivityResult(requestCode, resultCode, data);
		}        
	}    
    
    /**
     * Starts chongzhiActivity without waiting for a result.
     */
    final void openRecharge(){
    	Intent intent = new Intent(mContext, chongzhiActivity.class);
		startActivity(intent);   	
    }
    
    private void submitPayment(String orderIdx, String payPass){
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderIdxs", orderIdx);
		params.put("payPass", payPass);
		apiRequest.request(mContext, 284, params, responseHandler);    	
    }
    
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pre_buy1_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		RelativeLayout btnConfirm = (RelativeLayout) findViewById(R.id.r_confirm);
		btnConfirm.setOnClickListener(this);
		

		TextView textView = (TextView) findViewById(R.id.tvTitle);
		textView.setText("确认订单");
		
		loadIntentData();
	}    
    
    private void loadIntentData(){
		Intent detailIntent = getIntent();
		productIdx = detailIntent.getStringExtra("product_idx");
		shopIdx = detailIntent.getStringExtra("shop_idx");
		shopTitle = detailIntent.getStringExtra("shop_title");
		productTitle = detailIntent.getStringExtra("product_title");
		productMoney = detailIntent.getStringExtra("product_money");
		
		
		String productContent = detailIntent.getStringExtra("product_content");
		String productImage = detailIntent.getStringExtra("product_img");
		
    	ImageView imageView = (ImageView) this.findViewById(R.id.ivItemIcon);

    	// The product image URL is built under the "vender" category at the productSize dimension.
    	String image_url = AppUtils.buildImageUrl("vender", productImage, (int)mContext.getResources().getDimension(R.dimen.productSize), 0);
		
		((UIBaseActivity) mContext).imageLoader.displayImage(
				image_url, imageView,
				((UIBaseActivity) mContext).optionsIcon);				
		
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText(this.shopTitle);
		
		TextView productTitleText = (TextView) findViewById(R.id.t_name);
		productTitleText.setText(productTitle);		
		
		priceText = (TextView) findViewById(R.id.t_pmoney);
		priceText.setText("￥" + AppUtils.roundDecimal(productMoney, 2));
		
		detailText = (TextView) findViewById(R.id.tvDetail);
		detailText.setText(productContent);
	
		countText = (TextView) findViewById(R.id.t_pCount);
		totalMoneyText = (TextView) findViewById(R.id.t_totalMoney);
		totalMoneyStrText = (TextView) findViewById(R.id.t_totalMoneyStr);
		
		resultMoneyText = (TextView) findViewById(R.id.t_resultMoney);
		
		phoneInput = (EditText) findViewById(R.id.et_Phone);
		messageInput = (EditText) findViewById(R.id.etMsg);
		

		// Both totals start at one unit's price, rounded to two places, until plus or minus
		// recomputes them.
		totalMoneyText.setText("￥" + AppUtils.roundDecimal(productMoney, 2));
		resultMoneyText.setText("￥" + AppUtils.roundDecimal(productMoney, 2));
		
		
		countInput = (EditText) findViewById(R.id.etPrice);
		ImageView btnMinus = (ImageView) findViewById(R.id.btnMinus);
		btnMinus.setOnClickListener(this);
		btnMinus.setOnTouchListener(this);
		ImageView btnPlus = (ImageView) findViewById(R.id.btnPlus);
		btnPlus.setOnClickListener(this);
		btnPlus.setOnTouchListener(this);
    }    
}
