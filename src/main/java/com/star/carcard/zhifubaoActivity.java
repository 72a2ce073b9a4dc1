/*
 * Top-up screen. Pressing OK reads the amount from realCoinView and, if it is non-zero, sends a
 * charge-order request whose reply goes to chargeHandler. startPayment needs orderNo to be set; it
 * builds the Alipay order string from orderNo and amount, signs it and passes it to AliPayThread.
 * Product entries are parsed once into a static array shared by later instances.
 */
package com.star.carcard;

import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;
import org.selrivo.crypto.RsaSigner;
import org.xmlpull.v1.XmlPullParserException;

public class zhifubaoActivity extends MyBaseActivity implements OnClickListener {	
	/**
	 * One product entry; its fields take the first three attributes of a product tag, in that
	 * order.
	 */
	public static class ProductInfo {
		public String productIdx;
		public String productName;
		public String productPrice;
	};
	
	static String appTitle = "嗨车主";
	
	/**
	 * Static, so the array loadProducts fills is reused by every later instance.
	 */
	public static ProductInfo products[];
	TextView chargeRateView;
	TextView realCoinView;
	EditText rmbInput;
	
	/**
	 * Comes from the launching intent's "percent" extra and is 0 when the extra is absent.
	 */
	float percent = 0;
	String adminIdx="";
	String orderNo="";
	String amount="";
	
	FrameLayout progressSection = null;	
	
	boolean busy = false;
	boolean filterBypass = false;
	
	public Handler chargeHandler = new RechargeResultHandler(this);
	
	Handler payHandler = new PayResultHandler(this);		
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.zhifubao_activity);
		
		percent = getIntent().getFloatExtra("percent", 0);
		adminIdx=getIntent().getStringExtra("adminIdx");		
				
		((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);		
		((TextView)findViewById(R.id.tvTitle)).setText("支付宝充值");
		
		progressSection = (FrameLayout)findViewById(R.id.section_progress);
		progressSection.bringToFront();
		progressSection.setVisibility(View.GONE);
		
		chargeRateView = (TextView)findViewById(R.id.tvChargeRate);
		realCoinView = (TextView)findViewById(R.id.tvRealCoin);
		rmbInput = (EditText)findViewById(R.id.etRMB);
		
		TextView textTmp = (TextView)findViewById(R.id.btnOption);
		textTmp.setText("联系助理");
		textTmp.setVisibility(View.GONE);
		
		((Button)findViewById(R.id.btnOK)).setOnClickListener(this);
		
		loadProducts();		
		
		rmbInput.setOnFocusChangeListener(new AmountFocusListener(this));
		rmbInput.setFilters(new InputFilter[] { new DecimalInputFilter(this, false, true) });
		rmbInput.addTextChangedListener(new DiscountTextWatcher(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.btnOK:				
				// The amount is read from realCoinView, not from the typed field. Empty, "0" and
				// "0.00" are refused with a toast.
				amount=realCoinView.getText().toString();
				if (amount.equals("")||amount.equals("0")||amount.equals("0.00")) {
					Toast.makeText(mContext, "请输入充值金额。", Toast.LENGTH_SHORT).show();
				} else {
					requestChargeOrder();
				}
				break;
			default:				
				break;
		}		
	}	
	
	private void requestChargeOrder() {
		// No second order request is sent while the thread flag is set; the flag is set before
		// sending, and the overlay is shown afterwards.
		if (!getThread_flag()) {
			setThread_flag(true);
			
			com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
			params.put("portalIdx", "2");			
			new ApiRequest().request(mContext, 165, 
					params, chargeHandler);
			
			if (progressSection != null) {
				progressSection.setVisibility(View.VISIBLE);
			}
		}
	}
	
	void startPayment() {
		// Does nothing until orderNo holds a non-blank value.
		if (!AppUtils.isBlank(orderNo)) {
			try {					
					 // The signature covers orderInfo exactly as built. Only the signature is
					 // URL-encoded before it and sign_type are appended, so orderInfo must not
					 // change after signing.
					 String orderInfo = getOrderInfo();

					 // 对订单做RSA 签名
					 String sign = RsaSigner.sign(orderInfo, "YOUR_RSA_PRIVATE_KEY");
					 // 仅需对sign 做URL编码
					 sign = URLEncoder.encode(sign);

					// 完整的符合支付宝参数规范的订单信息
					final String payInfo = orderInfo + "&sign=\"" + sign + "\"&"+ getSignType();
					new AliPayThread(this,payInfo).start();					
				
			} catch (Exception ex) {
				// Any failure while building, signing or starting the payment is logged and shown
				// as a toast.
				ex.printStackTrace();			
				 Log.i("zhifu","error", ex);
				Toast.makeText(this, "调用远程服务失败！",
						Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Builds key="value" pairs joined by "&". amount fills the subject, body and total fee, and
	 * the notify URL is ApiRequest.baseUrl plus "ChargeRMB/2", URL-encoded.
	 */
	private String getOrderInfo() {
		// 签约合作者身份ID 
		String orderInfo = "partner=" + "\"" + "YOUR_ALIPAY_PARTNER_ID"+ "\"";
		//订单号
		orderInfo += "&out_trade_no=" + "\"" + orderNo+ "\"";
		
		orderInfo += "&subject=" + "\"" + amount+"元"+ "\"";
		
		// 商品详情
		orderInfo += "&body=" + "\"" + amount+"元"+ "\"";

		// 商品金额
		orderInfo += "&total_fee=" + "\"" + amount+ "\""; 

		String urla=ApiRequest.baseUrl+"ChargeRMB/"+"2";
		
		orderInfo+= "&notify_url=" + "\"" + URLEncoder.encode(urla)+ "\""; 
		
		orderInfo+="&service=" + "\"" +"mobile.securitypay.pay" + "\"";
		
		orderInfo+="&_input_charset=" + "\"" +"UTF-8" + "\"";

		orderInfo+="&return_url=" + "\"" +URLEncoder.encode("http://m.alipay.com")+ "\"";

		orderInfo+="&payment_type=" + "\"" +"1" + "\"";

		orderInfo+="&seller_id=" + "\"" +"seller@shop.example" + "\"";
	    
		orderInfo+="&it_b_pay=" + "\"" +"1m" + "\""; 
		
		return new String(orderInfo); 
	}
	
	private String getSignType() {		
		return "sign_type=" + "\"" + "RSA" + "\"";
	}
	
	/**
	 * Parses the products XML only while the static array is null. Each product start tag becomes
	 * a ProductInfo from attributes 0, 1 and 2 by position, so attribute order matters. On a parse
	 * or read error the array stays null, and the next call tries again.
	 */
	private void loadProducts() {
		if (products == null) {
			XmlResourceParser parser = this.getResources().getXml(R.xml.products);
			
			ArrayList<ProductInfo> products = new ArrayList<ProductInfo>();
			
			try {
				int eventType = parser.getEventType();
				
				while (eventType != XmlResourceParser.END_DOCUMENT) {
					switch (eventType) {
					case XmlResourceParser.START_TAG:
						if (parser.getName().equalsIgnoreCase("product")) {
							ProductInfo productInfo = new ProductInfo();
							
							productInfo.productIdx = parser.getAttributeValue(0);
							productInfo.productName = parser.getAttributeValue(1);
							productInfo.productPrice = parser.getAttributeValue(2);
							
							products.add(productInfo);
						}
						break;
					default:
						break;
					}
				
					eventType = parser.next();
				}
				
				zhifubaoActivity.products = new ProductInfo[products.size()];
				products.toArray(zhifubaoActivity.products);
			} catch (XmlPullParserException ex) {
				ex.printStackTrace();
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		}
	}
	
}
