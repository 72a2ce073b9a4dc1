// Stand-in for the Dinpay payment plugin's DinpayChannelActivity (no registry serves it; the
// payment service is not rebuilt). It takes the order ("xml" extra) and closes at once as
// cancelled: no payment is made and the result screen named in "ActivityName" is not opened.
package com.dinpay.plugin.activity;

import android.app.Activity;
import android.os.Bundle;

public class DinpayChannelActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED);
		finish();
	}
}
