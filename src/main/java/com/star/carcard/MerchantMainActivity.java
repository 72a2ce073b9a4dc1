/*
 * Collects a top-up amount, asks the server for an order, and hands a signed XML payment request
 * to DinpayChannelActivity. onCreate stamps the current time into orderTimeView and wires
 * filtering and watching helpers to the amount field. btnOK validates the amount and calls
 * requestChargeOrder, whose reply goes to resultHandler. submitPayment needs orderNo to be set; it
 * reads the displayed order time, fills the pay object, joins that object's non-empty fields into
 * a string, signs it, and embeds everything in the XML sent on by intent.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.dinpay.plugin.activity.DinpayChannelActivity;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Set;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

public class MerchantMainActivity extends MyBaseActivity implements View.OnClickListener {
	
	TextView orderTimeView;
	TextView orderNoView;
	EditText amountEdit;
	//-- data --
	String orderNo;
	boolean loading = false;
	boolean confirmed = false;
	 
	/**
	 * These are copied into the pay object and the XML in submitPayment; orderTime is read from
	 * orderTimeView at that point.
	 */
	private String orderTime, productCode, productNum, productDesc, extraReturnParam;	
	// 商户参数（必填）
	String merchantCode = "YOUR_MERCHANT_CODE";
	String notifyUrl = "http://api.example/api/charge_api/ChargeBankRMB/3";
	String interfaceVersion = "V3.0";
	String signType = "MD5";
	String orderAmount = "0";
	String productName = "productname";
	String redoFlag = "1";
			
	/**
	 * Constructed with this activity and passed to ApiRequest as the target for the reply.
	 */
	public Handler resultHandler = new MerchantMainHandler(this);
			
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	
		super.onCreate(savedInstanceState);
            
		setContentView(R.layout.merchant_main1);

		RelativeLayout topBar = (RelativeLayout)this.findViewById(R.id.btnBack);
		topBar.setOnClickListener(this);

		TextView tvTitle = (TextView)findViewById(R.id.tvTitle); 
		tvTitle.setText("银联支付充值");
		
		orderTimeView = (TextView)findViewById(R.id.t_ordertime);
		orderNoView = (TextView)findViewById(R.id.t_no);
		amountEdit = (EditText)findViewById(R.id.etRMB);
		
		// The time shown here is the order time that gets submitted later, because submitPayment
		// reads it back from the view.
		SimpleDateFormat fmt = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		orderTimeView.setText (fmt.format(new Date()));
		
		amountEdit.setOnFocusChangeListener (new MerchantFocusListener(this));
		// The amount field gets a custom input filter plus focus and text listeners, and each of
		// them is given this activity.
		amountEdit.setFilters (new InputFilter[]{new MerchantDigitsFilter(this, false, true)});
		amountEdit.addTextChangedListener(new MerchantTextWatcher(this));
		
		Button okButton = (Button)findViewById (R.id.btnOK);
		okButton.setOnClickListener (this);
    }
	
	@Override
    public void onClick(View v) {
    	
        switch (v.getId()) {        
        
        case R.id.btnOK:
        	
        	orderAmount = amountEdit.getText().toString();
        	// Only the exact texts "", "0" and "0.00" are rejected. Any other text, for example
        	// "12.5", goes on to requestChargeOrder and stays in orderAmount for the payment.
        	if (orderAmount.equals ("") || orderAmount.equals ("0") || orderAmount.equals ("0.00")) {
        		Toast.makeText (mContext, "请输入充值金额。", Toast.LENGTH_SHORT).show();
        	} else {
        		requestChargeOrder();        		
        	}
        	
        	break;
        	
        case R.id.btnBack:
            this.finish();
            break;
        default:
            break;
        }
    }
	
	private void requestChargeOrder() {

		// The shared thread flag blocks a second request while one is marked as running. It is set
		// before sending, so repeated taps do nothing until it is cleared.
		if (!getThread_flag()) {
			setThread_flag(true);

			RequestParams params = new RequestParams();	

			params.put ("portalIdx", "3");
				
			ApiRequest apiRequest = new ApiRequest();
			// The request is sent with code 165 and portalIdx 3, and its result is delivered to
			// resultHandler.
			apiRequest.request(mContext, 165, params, resultHandler);
		}
	}
	
	final void submitPayment() {
		// Nothing happens until orderNo has a value. The amount used is the orderAmount captured
		// when btnOK was tapped.
		if (!AppUtils.isBlank(orderNo)) {
			
			orderTime = orderTimeView.getText().toString();
			
			com.c.a.a_2 pay = new com.c.a.a_2();
			pay.a(merchantCode);
			pay.b(notifyUrl);
			pay.c(interfaceVersion);
			pay.d(orderNo);
			pay.e(orderTime);
		    pay.f(orderAmount);
			pay.g(productName);
			pay.h(redoFlag);

			pay.i(productCode); 
			pay.j(productNum);
			pay.k(productDesc);
			pay.l(extraReturnParam);			

			// params holds the fields just set on pay, and it is the input for the signing string
			// built below.
			Map<String, String> params = pay.m();
			
			// 拼接信息
			StringBuffer signsb = new StringBuffer();
			Set<Map.Entry<String, String>> sets = params.entrySet();
			for (Map.Entry<String, String> entry : sets) {
				String sign = entry.getValue();
				// Null or empty values are skipped. For entries a=1, b="" and c=2, the string
				// becomes a=1&c=2& before key= is appended. Entry order follows the map's
				// iteration order.
				if (!TextUtils.isEmpty(sign)) {
					signsb.append(entry.getKey() + "=" + sign + "&");
				}
			}
			String noSignMsg = signsb.toString();
			String splitSign = noSignMsg + "key=" + "YOUR_MD5_KEY";
			// sign starts as the unsigned string and keeps that value only if getBytes throws.
			// Every Java platform must support UTF-8, so normally the result of com.c.b.a_2.b
			// replaces it.
			String sign = splitSign;
			try {
				sign = com.c.b.a_2.b(splitSign.getBytes("UTF-8"));
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			}		
		    
			// 组装xml
			String xml = 
				"<?xml version=\"1.0\" encoding=\"utf-8\"?>"+
					"<dinpay><request>"+					
						"<merchant_code>"+pay.a()+"</merchant_code>"+
						"<notify_url>"+pay.b()+"</notify_url>"+
						"<interface_version>"+pay.c()+"</interface_version>"+
						"<sign_type>"+signType+"</sign_type>"+
						"<sign>"+sign+"</sign>"+
						"<trade>"+
							"<order_no>"+pay.d()+"</order_no>"+ 
							"<order_time>"+pay.e()+"</order_time>"+
							"<order_amount>"+pay.f()+"</order_amount>"+
							"<product_name>"+pay.g()+"</product_name>"+
							"<redo_flag>"+pay.h()+"</redo_flag>"+
							"<product_code>"+pay.i()+"</product_code>"+
							"<product_num>"+pay.j()+"</product_num>"+
							"<product_desc>"+pay.k()+"</product_desc>"+
							"<extra_return_param>"+pay.l()+"</extra_return_param>"+					
						"</trade>"+						
					"</request>"+
				"</dinpay>";	
							
	     	Log.i("xml=", xml);
			
			Intent intent = new Intent(MerchantMainActivity.this,
					DinpayChannelActivity.class);
			// The target activity receives the whole request as the xml extra, plus a class name
			// under ActivityName.
			intent.putExtra("xml", xml);
			intent.putExtra("ActivityName",
					"com.merchant.activity.MerchantPayResultActivity");
			startActivity(intent);
		}
	}
}
