/*
 * Turns a payment result string into a dialog showing its status, plus any charge amount, order
 * number and memo that are present.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.text.Html;

import org.selrivo.pay.PayResult;

class PayResultHandler extends Handler {

	final zhifubaoActivity activity;
	
	PayResultHandler(zhifubaoActivity parent) {
		activity = parent;
	}

	@Override
	public void handleMessage(Message msg) {
		// msg.obj must be the raw result String, such as the one AliPayThread sends.
		PayResult aliPayResult = new PayResult((String) msg.obj);
		String resultStatus = aliPayResult.getResultStatus();
		String memo = aliPayResult.getMemo();
		String resultCharge = aliPayResult.getResultCharge();
		String resultChargeId = aliPayResult.getResultChargeId();

		// The HTML line breaks become real line breaks when the text is passed through
		// Html.fromHtml below.
		String resString = "充值过程如有任何问题请联系客服<br><br>支付结果："
				+ resultStatus + "<br>";
		// Each optional line is added only when its value is neither null nor empty. With only a
		// status S present, the message is the notice followed by the status line.
		if (resultCharge != null && !resultCharge.equals("")) {
			resString += "计费价格：" + resultCharge + "元<br>";
		}
		if (resultChargeId != null && !resultChargeId.equals("")) {
			resString += "订单编号：" + resultChargeId + "<br>";
		}
		if (memo != null && !memo.equals("")) {
			resString += "支付结果描述：" + memo + "<br>";
		}

		// No dialog is shown when the activity's context has been cleared.
		if(activity.mContext != null) {
			new AlertDialog.Builder(activity.mContext).setTitle("支付结果")
					.setMessage(Html.fromHtml(resString))
					.setPositiveButton("确定", null).show();
		}
	}
}
