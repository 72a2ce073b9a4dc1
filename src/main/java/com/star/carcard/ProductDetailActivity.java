/*
 * Shows one product's detail screen and drives an order for it, from quantity choice through
 * checks to payment. onCreate reads the product, shop, cart and image extras, shows the first
 * image, fills the balances and the starting count, and sends requests 222 and 219, whose replies
 * go to responseHandler. The handler calls back into refreshProductInfo, handleOrderResponse and
 * the other package-level methods. Most request paths share one busy flag through getThread_flag
 * and setThread_flag, plus progressDialog, and skip sending while the flag is set. Buying runs in
 * this order: verification and phone checks, then placeOrder (request 8), then submitOrder (250),
 * then payOrder (251).
 */
package com.star.carcard;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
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

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.LongValueParser;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.base.UIBaseActivity;

public class ProductDetailActivity extends MyBaseActivity implements View.OnClickListener, View.OnTouchListener {

	TextView titleText ; 
	TextView infoText = null ; 
	TextView detailText ; 
	TextView moneyText ; 
	TextView originalMoneyText ; 
	TextView valueText ;
	EditText countInput ; 
	ImageView lockIcon;
	
	/**
	 * Read by the confirm-ok and confirm-no clicks, which call through it, so it has to be
	 * assigned before its buttons can be pressed.
	 */
	ConfirmDialog payDialog = null ; 
	/**
	 * Starts true. While true, tapping the address line sends request 96. While false, that tap
	 * opens the new-recipient screen and placeOrder refuses to go on. A result for request 21 sets
	 * it back to true.
	 */
	boolean hasAddress = true ; 
	ProgressDialog progressDialog = null ; 
	
	private boolean plusPressed = false ; 
	private boolean minusPressed = false ; 
	private Handler uiHandler = new Handler() ; 
	public final int maxCount = 10 ; 

	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail_product);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
		
		Intent intent = getIntent();
		
		// The code later calls methods on productIdx, orderCount and arrayImg without null checks,
		// so the launching intent has to supply all three.
		productIdx = intent.getStringExtra("p_productidx");	
		shopIdx = intent.getStringExtra("p_shopidx");// 店铺id
		productTitle = intent.getStringExtra("p_title"); 
		shoppingBagIdx = intent.getStringExtra("shoppingBagIdx"); //购物车Idx
		orderCount = intent.getStringExtra("orderCount");//购物车 数量
		String arrayImg = intent.getStringExtra("arrayImg");
		
        final ImageView ivItemIcon = (ImageView) findViewById(R.id.ivItemIcon);      
        final RelativeLayout r_count = (RelativeLayout)findViewById(R.id.r_count);
        final TextView t_count = (TextView)findViewById(R.id.t_count);
        // The string is split only when a comma sits strictly inside it. "a.jpg,b.jpg" gives two
        // entries and shows "2张". "a.jpg," or "a.jpg" is kept whole as one entry, and "" becomes a
        // single empty entry.
        int idx = arrayImg.indexOf(",");
		if(idx > 0 && idx < arrayImg.length()-1){//多张图片
		    String[] arr = arrayImg.split(",");
		    for(String s:arr){
		    	imageUrls.add(s);
		    }
		}else{//一张图片
			imageUrls.add(arrayImg);
		}
		// An empty first entry means there is no image, so both the thumbnail and the count badge
		// are hidden.
		if(!imageUrls.get(0).toString().equals("")){
			ivItemIcon.setVisibility(View.VISIBLE);
			String img = imageUrls.get(0).toString();
			int thumbSize = ( int ) mContext.getResources().getDimension( R.dimen.productSize );
			img = AppUtils.buildImageUrl( "product_pic", img, thumbSize, 0 );
			((UIBaseActivity)mContext).imageLoader.displayImage(img, ivItemIcon, ((UIBaseActivity)mContext).optionsIcon );
			if(imageUrls.size() > 1){
				r_count.setVisibility(View.VISIBLE);
				t_count.setText(imageUrls.size() + "张");
			}else{
				r_count.setVisibility(View.GONE);
			}
		}else{//没有图片
			ivItemIcon.setVisibility(View.GONE);
			r_count.setVisibility(View.GONE);
		}
		
		// Both branches of the conditional yield productIdx, so the view always carries the
		// product index for the image click listener to read.
		ivItemIcon.setTag(R.id.tag_idx,productIdx.equals("")?productIdx:productIdx);
		ivItemIcon.setOnClickListener(new ProductImageClickListener(this));//点击产品主图
		
		
		lockIcon=(ImageView)findViewById(R.id.btn_suo);
	    LinearLayout contentLayout=(LinearLayout)findViewById(R.id.l_suo);
	    contentLayout.setOnClickListener( this );
	    
		((Button)findViewById(R.id.btnCart)).setOnClickListener(this);
		((Button)findViewById(R.id.btnBuy)).setOnClickListener(this);

		((TextView)findViewById(R.id.tvTitle)).setText(productTitle);
		loadProductDetail(); //加载商品详细信息 
		
		titleText = (TextView)findViewById(R.id.tv_title);
		infoText = (TextView)findViewById(R.id.tv_info);
		infoText.setOnClickListener(this);
		infoText.setTypeface( null, Typeface.BOLD);
		detailText = (TextView)findViewById(R.id.tvDetail);
		moneyText = (TextView)findViewById(R.id.t_money);
		TextView btbText = (TextView)findViewById(R.id.t_btb);
		TextView rmbText = (TextView)findViewById(R.id.t_rmb);
		valueText = (TextView)findViewById(R.id.t_value);
		originalMoneyText = (TextView)findViewById(R.id.t_money1);
		// Adds strike-through to the existing paint flags so the original price shows crossed out
		// beside the current price.
		originalMoneyText.setPaintFlags(originalMoneyText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		
		btbText.setText( AppUtils.roundDecimal( myglobal.profileInfo.getNuts(), 8 ) + "枚" );
		rmbText.setText( AppUtils.roundDecimal( myglobal.profileInfo.getRmb(), 2 ) + "元" );
		
		countInput = (EditText)findViewById(R.id.etPrice);
		
		// A cart item opens with its cart quantity. An empty or "0" count falls back to 1.
		if(!orderCount.equals("") && !orderCount.equals("0"))//如果是购物车中商品  orderCount显示购物车中数量
			countInput.setText(orderCount);
		else countInput.setText("1");
		
		ImageView minusButton = (ImageView)findViewById(R.id.btnMinus);
		minusButton.setOnClickListener(this);
		minusButton.setOnTouchListener(this);
		
		ImageView plusButton = (ImageView)findViewById(R.id.btnPlus);
		plusButton.setOnClickListener(this);
		plusButton.setOnTouchListener(this);
		
		// Marks a request as pending before sending 219, so guarded taps do nothing until the flag
		// is cleared.
		setThread_flag(true);
		new ApiRequest().request( this, 219, null, responseHandler);
		progressDialog = ProgressDialog.show(this,"", "请稍等!", true);
		
		myglobal.detailRefreshFlag = false;
	}
	
	/**
	 * Needs myglobal.productInfo to be filled and the views from onCreate to exist. It also sets
	 * lockState, which the l_suo click reads to pick request 223 or 224.
	 */
	final void refreshProductInfo(){
		titleText.setText(myglobal.productInfo.getServiceName());
		detailText.setText(myglobal.productInfo.getServiceOverview());
		moneyText.setText("￥" + myglobal.productInfo.getServicePrice());
		originalMoneyText.setText("￥" + myglobal.productInfo.getOriginalPrice());

		// 价格以 ".00" 结尾时去掉小数部分
		String price = myglobal.productInfo.getServicePrice();
		// Drops a ".00" tail before multiplying by the count the field shows. A price of "12.00" and
		// a count of 3 give 36.
		double value = AppUtils.toDouble( price.lastIndexOf(".") > 0
				&& price.substring(price.lastIndexOf(".") + 1, price.length()).equals("00") ? price.substring(0, price.lastIndexOf(".")) : price)
				* AppUtils.toDouble(countInput.getText().toString()) ;
		valueText.setText(AppUtils.formatNumber(value) + "元");
		

		// An isStore value of "0" maps to lockState "0" with the star1 icon. Any other value maps
		// to "1".
		if(myglobal.productInfo.getIsStore().equals("0")){
			lockState="0";
		    lockIcon.setBackgroundResource(R.drawable.star1);
		}
		else {
			lockState="1";
		       lockIcon.setBackgroundResource(R.drawable.gs_top_icon3);
		}
		
	}

	/**
	 * Sends only productIdx. The reply goes to the same responseHandler as every other request on
	 * this screen.
	 */
	private void loadProductDetail() {
		ApiRequest req = new ApiRequest();			
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("productIdx", productIdx);
		req.request( mContext, 222, params, responseHandler);
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
				// Request 22 finishes at once, and super.onActivityResult is not called on that
				// path.
				if( requestCode == 22 ){
					finish();
				}
				else {
				if( requestCode == 28 ){
					if (resultCode != Activity.RESULT_OK) {
						Toast.makeText( this, "你不能兑换商品！", Toast.LENGTH_SHORT).show();
					} 
					else
					{
						placeOrder();
					}
				}
				// Checks the returned amount against the balance chosen by exchangeType. For
				// example, an amount of 50 against an integral of 30 dismisses the dialog, shows
				// the shortage toast and returns before submitOrder.
				if( requestCode == 4 && resultCode == Activity.RESULT_OK ){
					if(myglobal.backTradeInfo.getExchangeType().equals("0")){
						if(LongValueParser.parse( myglobal.backTradeInfo.getAmount())>myglobal.profileInfo.getIntegral()){//判断经验值
							progressDialog.dismiss();
							Toast.makeText( this, "您的经验不足!", Toast.LENGTH_SHORT).show();
							return;
						}
					}else{
						if(LongValueParser.parse( myglobal.backTradeInfo.getAmount())>myglobal.profileInfo.getRmb()){ //判断人民币
							progressDialog.dismiss();
							Toast.makeText( this, "您的人民币不足!", Toast.LENGTH_SHORT).show();
							return;
						}
					}
					submitOrder();
				}
	    		// Once an address comes back, it is shown in the info line and ordering is allowed
	    		// again.
	    		if (resultCode == Activity.RESULT_OK && requestCode == 21) {
	    			hasAddress = true;
					infoText.setText("收货人：" + myglobal.addressInfo.getRecverName() + "\n手机号：" + myglobal.addressInfo.getRecverPhone() + "\n地址：" + myglobal.addressInfo.getRecverAddress());
	    		}
	    		super.onActivityResult(requestCode, resultCode, data);
				}
	}
	
	/**
	 * Sends the count exactly as typed. handleOrderResponse then pays the order whose number the
	 * reply carries.
	 */
	final void submitOrder(){
		ApiRequest req = new ApiRequest();			
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("productIdx", productIdx);//商品idx
		params.put("count",  countInput.getText().toString());
		req.request( mContext, 250, params, responseHandler);	
	}

	
	//通知刷新商品列表和订单列表
	final void notifyAndExit(){
		// Both broadcasts go out before finish, so the product and order lists hear about changes
		// whether the user leaves by the back key or the back button.
		Intent listIntent = new Intent("com.star.carcard.action.Get_ProductList" );
		mContext.sendBroadcast(listIntent);
		
		Intent orderIntent = new Intent("com.star.carcard.action.dingdanList" );
		mContext.sendBroadcast(orderIntent);
		
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Routes the hardware back key through notifyAndExit instead of the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			notifyAndExit();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_info:  //收货地址	
			if(hasAddress) { 
				if(!getThread_flag()){ 
					setThread_flag(true); 
					new ApiRequest().request( this, 96, null, responseHandler);		
					progressDialog = ProgressDialog.show(this,"", "请稍等!", true);
				}
			}
			else{ //点击以添加
				Intent intent = new Intent( ProductDetailActivity.this, NewRecipientActivity.class);
				 intent.putExtra("call_type", 1);
				 startActivityForResult(intent, 21);
			}
			break;
       case R.id.l_suo:
			
			 // lockState "0" sends 223 and "1" sends 224, with productIdx in myglobal.requestId.
			 // An empty lockState, before refreshProductInfo has run, sends nothing.
			 if(lockState.equals("0")){
					if(!getThread_flag()){
						setThread_flag( true );
						myglobal.requestId = productIdx;
					    ApiRequest req = new ApiRequest();			
					    req.request( mContext, 223, null, responseHandler);	
					}
			 } else if( lockState.equals("1") ){
					if(!getThread_flag()){
						setThread_flag( true );
						myglobal.requestId = productIdx;
						   ApiRequest req = new ApiRequest();			
						    req.request( mContext, 224, null, responseHandler);	
					}
				}
			
			  break;
		case R.id.btnMinus:
			changeCount(-1);
			break;
		case R.id.btnPlus:
			changeCount(1);
			break;
		// Only shows a confirmation dialog. The delete itself happens in
		// BasketDeleteConfirmListener.
		case R.id.btnCart:// 删除确认
			//对话框 确认
			AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
			   .setTitle("提示") 
			   .setMessage( "确定要删除吗？")
			   .setPositiveButton("删除", new BasketDeleteConfirmListener(this)) 
			   .setNegativeButton("取消", new ProductDetailCancelListener(this));
				builder.create().show();	
			break;
		case R.id.btnBuy:// 兑换
			// Rejects only the exact strings "" and "0". Other text reaches the later checks as it
			// is.
			if(countInput.getText().toString().equals("") ||  countInput.getText().toString().equals("0"))
			{
				Toast.makeText(this, "请输入数量！", Toast.LENGTH_SHORT).show();
				return;
			}
			else
			{
			InputMethodManager imm2 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm2.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),0);
				
			if(!getThread_flag() ){
				
				// Card status 0 or 3 asks for verification, and 1 shows that review is in
				// progress. Every other status goes on to the phone check, where a missing phone
				// opens binding as request 28.
				if((myglobal.member.getCardStatus() == 0 || myglobal.member.getCardStatus() == 3)){
					AlertDialog.Builder builder1= new AlertDialog.Builder(ProductDetailActivity.this)
					   .setTitle("提示") 
					   .setMessage("兑换提现或商品需要实名验证，否则无法兑换。")
					   .setPositiveButton("立刻验证", new OpenAccountClickListener(this))
					   .setNegativeButton("稍后再说", new ProductDetailDismissListener(this));
					builder1.create().show();
				}
				else if(myglobal.member.getCardStatus() == 1)
				{
					MyGlobal.showMessageDialog(this, "实名验证", "审核中"); //提示系统
				}
				else { //未绑定手机时先绑定
					if(myglobal.member.getPhoneNumber().equals(""))
					{
						startActivityForResult(new Intent(this,banddingshoujiActivity.class), 28);
						
					}
					else
					{
						placeOrder();//兑换商品 
					}
				}
			}
		  }
			break;
		 case R.id.btn_confirm_ok:// 支付
				// An empty password is stopped before the busy check, so it never sends request 7.
				if (payDialog.accountInput.getText().toString().equals("")) {
					Toast.makeText(this, "请输入支付密码！", Toast.LENGTH_SHORT).show();
					return;
				}
			 if(!getThread_flag()){
				 setThread_flag( true );

				 ApiRequest api =new ApiRequest();
				 com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				 params.put("orderPass", payDialog.accountInput.getText().toString());
				 api.request( this, 7, params, responseHandler);	
				 progressDialog = ProgressDialog.show(this,"", "请稍等!", true);
			 }
			 break;
		 //支付取消
		 case R.id.btn_confirm_no:  
			 payDialog.dismiss();  
			 break;
		case R.id.btnBack:
			notifyAndExit();
			break;
		}
	}

	/** The reply to 250 is the new order's number: pay it (251). */
	final void handleOrderResponse(String orderIdx) {
		payOrder(orderIdx);
	}

	/**
	 * Request 251 carries only the order number that the 250 reply produced.
	 */
	private void payOrder(String orderIdx) {
		ApiRequest req = new ApiRequest();			
		com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
		params.put("orderIdx", orderIdx);
		req.request( mContext, 251, params, responseHandler);
	}

	/**
	 * Sets the busy flag without checking it, because its callers either checked it already
	 * (btnBuy) or come from the result of request 28.
	 */
	void placeOrder() { //兑换商品判断是否有收货地址
		if(!hasAddress){
			Toast.makeText(this, "没有收货地址！", Toast.LENGTH_SHORT).show();
			return;
		}else{
			setThread_flag( true );
			new ApiRequest().request( this, 8, null, responseHandler);		
			progressDialog = ProgressDialog.show(this,"", "请稍等!", true);
		}
		
	}
	
	/**
	 * Adds the step to the current count and prices the new total. A count of 2 and a step of +1
	 * at price "5" give 15; if the RMB balance is at least 15, the count becomes 3 and the total
	 * "15元".
	 */
	private void changeCount(int step) {
		double countValue = AppUtils.toDouble( countInput.getText().toString()) + step;
		double value = (double)countValue * Double.parseDouble(myglobal.productInfo.getServicePrice());
		if (myglobal.profileInfo.getRmb() < value) { //比较购买商品数量*单价 和 人民币 
			Toast.makeText(this, "人民币不够。 请你要充电人民币！", Toast.LENGTH_SHORT).show();
		} else {
			// The balance check runs first. A decrement that would reach 0 passes that check and
			// is then dropped here, so the count never goes below 1 through these buttons.
			if(countValue<1){
				return;
			}
			valueText.setText(AppUtils.formatNumber(value) + "元");
			countInput.setText(AppUtils.formatNumber(countValue));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only clears the pressed flags on release or cancel. Returning false lets the same touch
		// still reach onClick.
		if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			switch(v.getId()) {
			case R.id.btnMinus:
				minusPressed = false ; 
				break ;
			case R.id.btnPlus:
				plusPressed = false ; 
				break ;
			}
		}
		return false;
	}
	
	/**
	 * Creates responseHandler before onCreate runs, because onCreate passes it to its first
	 * requests.
	 */
	public ProductDetailActivity() {
		responseHandler = new ProductDetailHandler(this);
	}
	
	String shopIdx = "";
	String productTitle = "";
	String lockState = "";// 锁定状态
	String orderCount="";
	String shoppingBagIdx = "";
	boolean pendingFlag = false;
	/**
	 * Filled once in onCreate from the comma-separated "arrayImg" extra.
	 */
	ArrayList imageUrls = new ArrayList();//图片数组
	String productIdx = "";
	Handler responseHandler;
}
