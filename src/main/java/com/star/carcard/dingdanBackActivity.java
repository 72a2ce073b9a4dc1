/*
 * Lets the user type a refund reason for one order. The order index comes from the orderIdx intent
 * extra. Tapping tv_ok sends the index and the reason as orderIdx and backCause through ApiRequest
 * with request code 291, and the reply goes to RefundHandler. An empty reason shows a toast and
 * sends nothing.
 */
package com.star.carcard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class dingdanBackActivity extends MyBaseActivity implements
		View.OnClickListener {
	EditText reasonInput;
	String orderIdx = "";
	public Handler responseHandler = new RefundHandler(this);

	public void onCreate(Bundle savedInstanceState) {// 初始化
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.dingdan_back);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		// The intent must carry orderIdx, since toString is called on the extra directly.
		orderIdx = getIntent().getStringExtra("orderIdx").toString();

		((TextView) findViewById(R.id.tv_ok)).setOnClickListener(this);

		reasonInput = (EditText) findViewById(R.id.et_content);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_ok:
			if (!reasonInput.getText().toString().equals("")) {

				ApiRequest apiRequest = new ApiRequest();
				com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
				params.put("orderIdx", orderIdx);
				params.put("backCause", reasonInput.getText()
						.toString());
				apiRequest.request(mContext, 291, params,
						responseHandler);
			} else
				Toast.makeText(mContext, "请填写退款因为！", Toast.LENGTH_SHORT).show();

			break;
		}
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			// Back closes the screen and returns false, so the key event is not passed on to the
			// superclass.
			case KeyEvent.KEYCODE_BACK: {
				this.finish();
				return false;
			}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
