/*
 * Shows one product's purchase screen, where the user picks a quantity, chooses or adds a delivery
 * address, toggles the product's lock state and starts an add-to-cart or buy flow. onCreate reads
 * the product index, title and image names from the launching Intent, binds the views, and sends
 * request 222 with the product index and request 219 under a progress dialog. Replies go to
 * PreBuyMessageHandler. fillOrderDetails needs the views bound and myglobal.productInfo filled,
 * and it sets lockStatus, which the lock click reads. The thread flag from the base class keeps a
 * second guarded request from starting while one is running.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.selrivo.AppUtils;
import org.selrivo.ApiRequest;
import org.selrivo.LongValueParser;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;

public class PreBuyActivity extends MyBaseActivity implements View.OnClickListener,View.OnTouchListener{
	TextView titleText;
	TextView infoText;
	TextView detailText;
	TextView moneyText;
	TextView originalMoneyText;
	EditText countInput;
	TextView valueText;
	ImageView lockIcon;
	ArrayList imageNames;

	/**
	 * Starts true, so tapping the address line sends request 96; it becomes true again once
	 * NewRecipientActivity returns RESULT_OK for request code 21.
	 */
	boolean hasAddress = true;
	//是否为购买操作
	boolean buyMode = false;
	ProgressDialog progressDialog=null;
	private boolean plusTouched = false;
	private boolean minusTouched = false;
	private Handler uiHandler = new Handler();
	public final int maxCount = 10;

    /**
     * Adds delta to the typed count and prices the result as unit price times count, checked
     * against the RMB balance. For example, input "2", delta +1 and price "15.00" give count 3 and
     * total 45. A balance of 40 shows the not-enough-RMB toast and changes nothing; a balance of
     * 50 shows the formatted 45 plus "元" and writes 3 back. The balance check also runs on minus.
     * Counts below 1 are ignored. A price string that is not numeric makes Double.parseDouble
     * throw.
     */
    private void adjustCount(int delta){
    	double count = AppUtils.toDouble(this.countInput.getText().toString()) + delta;
    	double total = Double.parseDouble(myglobal.productInfo.getServicePrice()) * count;

    	if(myglobal.profileInfo.getRmb() < total) {
    		Toast.makeText(PreBuyActivity.this, "人民币不够。 请你要充电人民币！", Toast.LENGTH_SHORT).show();
    	}
    	else{
    		if(count < 1){
			}else{
		    	this.valueText.setText(AppUtils.formatDecimal(total)+"元");
		    	this.countInput.setText(AppUtils.formatDecimal(count));
			}
    	}
    }
	
    @Override
    public boolean onTouch(View paramView, MotionEvent paramMotionEvent) {    	
    	// Only release or cancel clears the pressed flags. Returning false leaves the event
    	// unconsumed, so the same buttons still get onClick.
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
    
    private Handler responseHandler = new PreBuyMessageHandler(this);
    ConfirmDialog passDialog = null;
    String productIdx = "";
    String shopIdx = "";
    String productTitle = "";
    String lockStatus = "";
    boolean unusedFlag = false;
    
    @Override
    public void onClick(View paramView) {
    	Intent localIntent = null;
    	switch(paramView.getId()){
    	case R.id.btnBack:
    		this.finish();
    		break;
    	case R.id.btn_confirm_no:
    		passDialog.dismiss();
    		break;
    	case R.id.btn_confirm_ok:
    		// Relies on passDialog having been assigned before its buttons can be tapped; an empty
    		// password only shows a toast.
    		if(!passDialog.accountInput.getText().toString().equals("")){
    			// Returns while a guarded request is running, so a double tap cannot send the
    			// password twice.
    			if (getThread_flag()) return;
    			setThread_flag(true);
    			ApiRequest apiRequest = new ApiRequest();
    			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    			params.put("orderPass", passDialog.accountInput.getText().toString());
    			// The password travels as the "orderPass" parameter of request 7.
    			apiRequest.request(this, 7, params, responseHandler);
    			progressDialog=ProgressDialog.show(this,"","请稍等!",true);    			
    		}else{
    			Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
    		}
    		break;
    	case R.id.l_suo://锁定
    		// Request 223 when lockStatus is "0", request 224 when it is "1". The product index
    		// goes through myglobal.requestId, not through params. Until fillOrderDetails runs,
    		// lockStatus is "", so a tap does nothing.
    		if(lockStatus.equals("0")){
    			if (getThread_flag()) return;
    			setThread_flag(true);
    			myglobal.requestId = productIdx;
    			ApiRequest apiRequest = new ApiRequest();
    			apiRequest.request(mContext, 223, null, responseHandler);
    		}else if(lockStatus.equals("1")){
    			if (getThread_flag()) return;
    			setThread_flag(true);
    			myglobal.requestId = productIdx;
    			ApiRequest apiRequest = new ApiRequest();
    			apiRequest.request(mContext, 224, null, responseHandler);
    		}
    		break;
        case R.id.tv_info://选定地址
        	// With an address known, sends request 96 under a progress dialog. Otherwise it opens
        	// NewRecipientActivity with call_type 1; onActivityResult handles request code 21 and
        	// fills infoText.
        	if(hasAddress){
        		if(!getThread_flag()){
        			setThread_flag(true);
        			ApiRequest apiRequest = new ApiRequest();
        			apiRequest.request(this, 96, null, responseHandler);
        			progressDialog=ProgressDialog.show(this,"","请稍等!",true);
        		}
        	}else{
        		//暂无地址
        		localIntent = new Intent(this, NewRecipientActivity.class);
        		localIntent.putExtra("call_type", 1);
        		startActivityForResult(localIntent, 21);
        	}
        	break;
        case R.id.btnMinus:
        	adjustCount(-1);
        	break;
        case R.id.btnPlus:
    		adjustCount(1);
        	break;
        case R.id.btnCart://加入购物车
        	// Rejects only an empty count or the literal "0"; a value such as "00" passes this
        	// check.
        	if(countInput.getText().toString().equals("")||countInput.getText().toString().equals("0")){        		
        		Toast.makeText(mContext, "请输入数量！", Toast.LENGTH_SHORT).show();
        	}else{
    			buyMode = false;
    			// 处理输入法
    			InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);  
    			// Hides the keyboard so the count being typed is committed before the checks.
    			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
    			if(!getThread_flag()){
    				// Card status 0 or 3 asks the user to verify their real name, and status 1
    				// reports that review is pending. Any other status needs a bound phone number:
    				// an empty one opens phone binding with request code 28, whose result is
    				// checked in onActivityResult; otherwise checkAndBuy runs.
    				if (myglobal.member.getCardStatus() == 0 || myglobal.member.getCardStatus() == 3) {
						new AlertDialog.Builder(this).setTitle("提示")
					     .setMessage("兑换提现或商品需要实名验证，否则无法兑换。")
					     .setPositiveButton("立刻验证", new PreBuyLoginClickListener(this))
					     .setNegativeButton("稍后再说", new PreBuyNoopClickListener(this))
					     .create().show();    				
    				}else if(myglobal.member.getCardStatus() == 1) {
    					MyGlobal.showMessageDialog(this, "实名验证", "审核中");
      	    	  } else {
    					if(myglobal.member.getPhoneNumber().equals("")){
    						Intent intent=new Intent(PreBuyActivity.this,banddingshoujiActivity.class);
    						startActivityForResult(intent,28);
        				}else{
        					checkAndBuy();
                		}	
    				}
    			}    			
        	}
        	break;
    	case R.id.btnBuy:
    		if(countInput.getText().toString().equals("")||countInput.getText().toString().equals("0")){        		
        		Toast.makeText(mContext, "请输入数量！", Toast.LENGTH_SHORT).show();
        	}else{
    			// Follows the same checks as the cart branch above; it differs only in setting
    			// buyMode to true and in the listener classes given to the dialog.
    			buyMode = true;
    			// 处理输入法
    			InputMethodManager imm = (InputMethodManager) getSystemService( Context.INPUT_METHOD_SERVICE);  
    			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0); 
    			if(!getThread_flag()){
    				if (myglobal.member.getCardStatus() == 0 || myglobal.member.getCardStatus() == 3) {
						new AlertDialog.Builder(this).setTitle("提示")
					     .setMessage("兑换提现或商品需要实名验证，否则无法兑换。")
					     .setPositiveButton("立刻验证", new PreBuyLoginConfirmListener(this))
					     .setNegativeButton("稍后再说", new PreBuyCancelListener(this))
					     .create().show();    				
    				}else if(myglobal.member.getCardStatus() == 1) {
    					MyGlobal.showMessageDialog(this, "实名验证", "审核中");
      	    	  } else {
    					if(myglobal.member.getPhoneNumber().equals("")){
    						Intent intent=new Intent(PreBuyActivity.this,banddingshoujiActivity.class);
    						startActivityForResult(intent,28);
        				}else{
        					checkAndBuy();
                		}	
    				}
    			}    			
        	}
    		break;    	
		}
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.pre_buy_activity);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
			
		Intent detailIntent = getIntent();
		
		productIdx = detailIntent.getStringExtra("p_productidx");
		shopIdx = detailIntent.getStringExtra("p_shopidx");
		productTitle = detailIntent.getStringExtra("p_title");
		// The image name list drives the preview. When the first name is non-empty, the image is
		// loaded at the productSize dimension. A badge shows the list size when there is more than
		// one, for example three names show "3张".
		imageNames = detailIntent.getStringArrayListExtra("arrImgName");
    	ImageView imageView = (ImageView) this.findViewById(R.id.ivItemIcon);
    	RelativeLayout relativeLayout_count = (RelativeLayout) this.findViewById(R.id.r_count);
    	TextView text_count = (TextView) this.findViewById(R.id.t_count);
    	
		// 默认图标处理
		if (imageNames.size() > 0) {
			if (!imageNames.get(0).toString().equals("")) {
				imageView.setVisibility(View.VISIBLE);

		    	String image_url = AppUtils.buildImageUrl("product_pic", imageNames.get(0).toString(), (int)mContext.getResources().getDimension(R.dimen.productSize), 0);
				
				((UIBaseActivity) mContext).imageLoader.displayImage(
						image_url, imageView,
						((UIBaseActivity) mContext).optionsIcon);
				
				if(imageNames.size()>1){
					relativeLayout_count.setVisibility(View.VISIBLE);
					text_count.setText(String.valueOf(imageNames.size()) + "张");					
				}else{
					relativeLayout_count.setVisibility(View.GONE);
				}
			} else {
				imageView.setVisibility(View.GONE);
				relativeLayout_count.setVisibility(View.GONE);
			}
			imageView.setTag(R.id.tag_idx, productIdx.equals("") ? productIdx : productIdx);
			imageView.setOnClickListener(new PreBuyImageClickListener(this));
		}
		
		lockIcon=(ImageView) findViewById(R.id.btn_suo);
		LinearLayout lockLayout = (LinearLayout) findViewById(R.id.l_suo);
		lockLayout.setOnClickListener(this);
		Button btnCart = (Button) findViewById(R.id.btnCart);
		btnCart.setOnClickListener(this);
		Button btnBuy = (Button) findViewById(R.id.btnBuy);
		btnBuy.setOnClickListener(this);
		
		TextView textView = (TextView) findViewById(R.id.tvTitle);
		textView.setText(productTitle);
				
		loadProductInfo();
		
		// 收件地址
		titleText = (TextView) findViewById(R.id.tv_title);
		infoText = (TextView) findViewById(R.id.tv_info);
		infoText.setOnClickListener(this);
		infoText.setTypeface(null, Typeface.BOLD);
	
		detailText = (TextView) findViewById(R.id.tvDetail);
		moneyText = (TextView) findViewById(R.id.t_money);

		TextView valueText1 = (TextView) findViewById(R.id.t_btb);
		TextView valueText2 = (TextView) findViewById(R.id.t_rmb);
		valueText = (TextView) findViewById(R.id.t_value);
		originalMoneyText = (TextView) findViewById(R.id.t_money1);
		// Strikes through the original price so it reads as the old price beside the service
		// price.
		originalMoneyText.setPaintFlags(originalMoneyText.getPaintFlags()|android.graphics.Paint.STRIKE_THRU_TEXT_FLAG);

		// Shows the nut balance to 8 decimals and the RMB balance to 2.
		valueText1.setText(AppUtils.roundDecimal(myglobal.profileInfo.getNuts(),8) + "枚");
		valueText2.setText(AppUtils.roundDecimal(myglobal.profileInfo.getRmb(),2) + "元");		
		
		countInput = (EditText) findViewById(R.id.etPrice);
		ImageView btnMinus = (ImageView) findViewById(R.id.btnMinus);
		btnMinus.setOnClickListener(this);
		btnMinus.setOnTouchListener(this);
		ImageView btnPlus = (ImageView) findViewById(R.id.btnPlus);
		btnPlus.setOnClickListener(this);
		btnPlus.setOnTouchListener(this);
		
		// The thread flag is set before request 219, so guarded actions wait for it. Request 222,
		// sent earlier by loadProductInfo, does not set the flag.
		setThread_flag(true);
		ApiRequest apiRequest = new ApiRequest();
		
		apiRequest.request(this, 219, null, responseHandler);
		progressDialog=ProgressDialog.show(this,"","请稍等!",true);
	}    
	
    /**
     * Copies myglobal.productInfo into the views, so it must run after the product data has been
     * stored there.
     */
    final void fillOrderDetails(){
    	titleText.setText(myglobal.productInfo.getServiceName());
    	detailText.setText(myglobal.productInfo.getServiceOverview());
    	moneyText.setText("￥" + myglobal.productInfo.getServicePrice());
    	originalMoneyText.setText("￥" + myglobal.productInfo.getOriginalPrice());
    	
    	String nummmm = myglobal.productInfo.getServicePrice();
		// Drops a ".00" suffix from the price. "15.00" becomes "15", while "15.50" and "15" stay
		// as they are. A price that starts with "." has lastIndexOf 0 and is left alone.
		if(nummmm.lastIndexOf(".") > 0){
			String r = nummmm.substring(nummmm.lastIndexOf(".")+1, nummmm.length());
			if(r.equals("00")){
				nummmm = nummmm.substring(0, nummmm.lastIndexOf("."));
			}
		}
    	
    	valueText.setText(nummmm + "元");
    	
		// isStore "0" sets lockStatus "0" and the star1 icon; any other value sets "1" and the
		// gs_top_icon3 icon.
		if(myglobal.productInfo.getIsStore().equals("0")){
			lockStatus="0";
			lockIcon.setBackgroundResource(R.drawable.star1);
        }else{
        	lockStatus="1";
        	lockIcon.setBackgroundResource(R.drawable.gs_top_icon3);
        }
    }
	
    private void loadProductInfo(){
    	ApiRequest apiRequest = new ApiRequest();
    	com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
    	params.put("productIdx", productIdx);
    	apiRequest.request(mContext, 222, params, responseHandler);
    }
    
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 22 finishes the screen at once, without passing the result to super.
		if(requestCode==22){
			finish();
		}else{
	        // After phone binding, RESULT_OK continues into checkAndBuy; any other result shows a
	        // toast that goods cannot be redeemed.
	        if( requestCode==28){
	        	if(resultCode==Activity.RESULT_OK){
	        		checkAndBuy();
	        	}else{
	        		Toast.makeText(this, "你不能兑换商品！", Toast.LENGTH_SHORT).show();
	        	}
	        }
			if (requestCode == 4) {
				if (resultCode == Activity.RESULT_OK) {
					// 判断是否有足够的车主币
					if (LongValueParser.parse(myglobal.productInfo.getServicePrice()) > myglobal.profileInfo.getNuts()) {
						progressDialog.dismiss();
						Toast.makeText(this, "您的车主币不足!", Toast.LENGTH_SHORT).show();
						return;
					} else {
						submitOrder();
					}
				}
			}

	        // A new address was saved, so the screen now counts as having one and shows the
	        // recipient's name, phone and address from myglobal.addressInfo.
	        if (resultCode==Activity.RESULT_OK && requestCode==21){
	        	hasAddress = true;
	        	infoText.setText("收货人：" + myglobal.addressInfo.getRecverName() + "\n手机号：" + myglobal.addressInfo.getRecverPhone() + "\n地址：" + myglobal.addressInfo.getRecverAddress());
	        }
	        
	        super.onActivityResult(requestCode, resultCode, data);
		}        
	}    
    
    /**
     * Sends request 225 with the product, the address index from myglobal.addressInfo, the shop as
     * venderIdx, basketIdx "0" and the count text as typed.
     */
    final void submitOrder(){
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("productIdx", productIdx);
		params.put("addressIdx", myglobal.addressInfo.getAddressIdx());
		params.put("venderIdx", shopIdx);
		params.put("basketIdx", "0");
		params.put("orderCount", countInput.getText().toString());
		apiRequest.request(mContext, 225, params, responseHandler);
    }
    
    /**
     * 确认下单
     * @param orderIdx
     */
    void confirmOrder(String orderIdx) {
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderIdx", orderIdx);
		apiRequest.request(mContext, 251, params, responseHandler);
    }
    
    /**
     * 修改产品数量
     */
    final void updateProductCount(){
		ApiRequest apiRequest = new ApiRequest();
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("productIdx", productIdx);
		params.put("count", countInput.getText().toString());
		apiRequest.request(mContext, 250, params, responseHandler);        	
    }    
    
    /**
     * 检查地址并购买
     */
    void checkAndBuy(){
        if(!hasAddress) {
        	Toast toast = Toast.makeText(this, "没有收货地址！", Toast.LENGTH_SHORT);
        	toast.show();
        }else{
			setThread_flag(true);
			ApiRequest apiRequest = new ApiRequest();
			apiRequest.request(this, 8, null, responseHandler);
			progressDialog=ProgressDialog.show(this,"","请稍等!",true);
        }
    }
}
