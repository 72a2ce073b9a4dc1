/*
 * Takes a recharge amount, asks request 165 for an order, then sends a WeChat PayReq.
 * WeixinPayFocusListener, AmountKeyListener2 and AmountTextWatcher3 keep the amount field and the
 * computed amount in step. WeixinPayHandler gets the reply and goes on to startPayment, while
 * progressSection covers the form as long as 165 is pending.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseActivity;

/**
 * WeChat recharge (from chongzhiActivity): the amount less the charge rate, an order number from
 * request 165, then WeChat's payment; WeChat answers in wxapi.WXPayEntryActivity.
 */
public class weixinPayActivity extends MyBaseActivity implements View.OnClickListener {
	TextView chargeRateView;
	TextView realCoinView;
	EditText amountInput;
	FrameLayout progressSection = null;

	float percent = 0;
	String outTradeNo = "";
	String amount = "";
	/** The amount field has focus (WeixinPayFocusListener): only then AmountTextWatcher3 recalculates. */
	boolean wechatReady = false;
	/** Set while AmountTextWatcher3 updates the views. */
	boolean payStarted = false;

	public Handler handler = new WeixinPayHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.weixin_pay_activity);

		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("微信充值");

		progressSection = (FrameLayout) findViewById(R.id.section_progress);
		// Moved to the top of the view order so that, once shown, it covers the form.
		progressSection.bringToFront();
		progressSection.setVisibility(View.GONE);

		chargeRateView = (TextView) findViewById(R.id.tvChargeRate);
		realCoinView = (TextView) findViewById(R.id.tvRealCoin);
		amountInput = (EditText) findViewById(R.id.etRMB);
		((Button) findViewById(R.id.btnOK)).setOnClickListener(this);

		amountInput.setOnFocusChangeListener(new WeixinPayFocusListener(this));
		amountInput.setFilters(new InputFilter[] { new AmountKeyListener2(this, false, true) });
		amountInput.addTextChangedListener(new AmountTextWatcher3(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.btnOK:
			// Pay reads the computed amount in realCoinView, not the typed RMB.
			amount = realCoinView.getText().toString();
			// Only "", "0" and "0.00" count as no amount.
			if (amount.equals("") || amount.equals("0") || amount.equals("0.00")) {
				Toast.makeText(mContext, "请输入充值金额。", Toast.LENGTH_SHORT).show();
			} else if (!getThread_flag()) {
				setThread_flag(true);
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("portalIdx", "4");
				new ApiRequest().request(mContext, 165, params, handler);
				progressSection.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	/** Hands the order to WeChat's payment. */
	void startPayment() {
		// Without an order number nothing is sent to WeChat.
		if (!AppUtils.isBlank(outTradeNo)) {
			PayReq req = new PayReq();
			req.appId = "YOUR_WECHAT_APP_ID";
			req.partnerId = "YOUR_WECHAT_PARTNER_ID";
			req.prepayId = outTradeNo;
			req.packageValue = "Sign=WXPay";
			// Seconds rather than milliseconds, e.g. 12,345 ms gives "12".
			req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
			WXAPIFactory.createWXAPI(this, req.appId).sendReq(req);
		}
	}
}
