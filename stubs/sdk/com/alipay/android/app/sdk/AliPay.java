// Stand-in for the Alipay SDK's AliPay (no registry serves it; the payment service is not
// rebuilt). pay() answers at once that the user cancelled (resultStatus 6001).
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	public AliPay(Activity activity, Handler handler) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={};result={}";
	}
}
