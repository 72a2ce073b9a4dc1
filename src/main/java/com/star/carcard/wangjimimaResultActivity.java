/*
 * Shows that the new password is set. Any click on either of its two buttons finishes the screen.
 */
package com.star.carcard;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import org.selrivo.base.MyBaseActivity;

/**
 * The end of "forgot password" by voice code (wangjimimaActivity1, request 274): tells that the new password is
 * set. Both buttons go back; wangjimimaActivity1 then closes too (request code 0x21), which leaves the login screen.
 */
public class wangjimimaResultActivity extends MyBaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wangjimima_result_activity);
		findViewById(R.id.btnBack).setOnClickListener(this);
		findViewById(R.id.btnLogin).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// No result is set, so the caller receives RESULT_CANCELED and acts on the request code
		// alone.
		finish();
	}
}
