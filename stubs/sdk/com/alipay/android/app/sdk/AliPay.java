// Stand-in for the Alipay SDK's AliPay (no registry serves it; the payment service is not
// rebuilt). pay() answers at once that the user cancelled (resultStatus 6001); only a test's own
// call to answerWith sets another status. A payment that succeeded (9000) gives back the order.
package com.alipay.android.app.sdk;

import android.app.Activity;
import android.os.Handler;

public class AliPay {
	private static String resultStatus = "6001";

	public AliPay(Activity activity, Handler handler) {
	}

	public static void answerWith(String status) {
		resultStatus = status;
	}

	public String pay(String orderInfo) {
		String result = "9000".equals(resultStatus) ? orderInfo : "";
		return "resultStatus={" + resultStatus + "};memo={};result={" + result + "}";
	}
}
