/*
 * Lets the user edit the remark name for the member given in the memberIdx extra and submits it as
 * request code 11 through ApiRequest. onCreate reads the call_type, memberIdx and alias extras.
 * Only type 0 sets the title and the save button and prefills the field, and only type 0 sends
 * anything on save. Before sending, memberIdx goes into the shared myglobal.requestId and the soft
 * keyboard is hidden.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class InputNext2Activity extends MyBaseActivity implements
		OnClickListener {
	EditText aliasInput;
	int callType = 0;
	String memberIdx = "";
	String alias = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.input_next2_activity);

		TextView titleView;

		RelativeLayout btn = (RelativeLayout) findViewById(R.id.btnBack);
		btn.setOnClickListener(this);
		titleView = (TextView) findViewById(R.id.tvTitle);
		RelativeLayout optionLo = (RelativeLayout) findViewById(R.id.loOption);
		optionLo.setOnClickListener(this);
		TextView optionBtn = (TextView) findViewById(R.id.btnOption);
		aliasInput = (EditText) findViewById(R.id.etAlias);

		Intent i = getIntent();
		callType = i.getIntExtra("call_type", 0);
		// Both strings are null when their extras are absent; setText with a null alias leaves the
		// field empty.
		memberIdx = i.getStringExtra("memberIdx");
		alias = i.getStringExtra("alias");
		if (callType == 0) {
			titleView.setText("备注名");
			optionBtn.setBackgroundResource(R.drawable.btn_main);
			optionBtn.setText("保存");
			aliasInput.setText(alias);
		}
		// The option button is shown for every call type, but for types other than 0 it keeps its
		// layout text and pressing it sends nothing.
		optionBtn.setVisibility(View.VISIBLE);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.loOption:
			// An empty alias only shows a toast; nothing is sent and the keyboard stays up.
			if (aliasInput.getText().toString().equals("")) {
				Toast.makeText(this, "请输入备注名！", Toast.LENGTH_SHORT).show();
			} else {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// The keyboard is closed using the window token of the currently focused view.
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						0);
				if (callType == 0) {
					myglobal.requestId = memberIdx;
					ApiRequest helper = new ApiRequest();
					com.loopj.android.http.RequestParams param = new com.loopj.android.http.RequestParams();
					param.put("yourAlias", aliasInput.getText()
							.toString());
					helper.request(this, 11, param, handler);
					// The dialog goes into the prog field inherited from MyBaseActivity.
					prog = ProgressDialog.show(this, "", "请稍等!", true);
				}
			}

			break;
		}
	}

	private Handler handler = new InputNext2Handler(this);
}
