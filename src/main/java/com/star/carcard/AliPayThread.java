/*
 * Runs an AliPay payment off the UI thread and posts the payment result string back to the
 * activity's payHandler, where the result is read from msg.obj.
 */
package com.star.carcard;

import android.os.Message;

import com.alipay.android.app.sdk.AliPay;

class AliPayThread extends Thread {

	final zhifubaoActivity activity;
	/* 订单 */
	private final String payInfo;

	AliPayThread(zhifubaoActivity parent, String orderInfo) {
		activity = parent;
		payInfo = orderInfo;
	}

	@Override
	public void run() {
		// payHandler is handed both to the AliPay object and, below, as the target of the result
		// message.
		AliPay alipay = new AliPay(activity, activity.payHandler);
		String result = alipay.pay(payInfo);

		// The message carries only obj, so the receiving handler must read the result from
		// msg.obj, not from what or the data bundle.
		Message msg = new Message();
		msg.obj = result;
		activity.payHandler.sendMessage(msg);
	}
}
