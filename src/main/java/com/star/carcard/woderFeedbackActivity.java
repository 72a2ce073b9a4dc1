/*
 * Collects a feedback form of problem, contact, device and content. It submits them as request 280
 * with the four fields as params and shows the progress overlay while the request is pending.
 * Replies go to feedbackHandler, which is built with this activity.
 */
package com.star.carcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseActivity;

public class woderFeedbackActivity extends MyBaseActivity implements View.OnClickListener {

	EditText titleInput ;
	EditText linkInput ;
	EditText deviceInput ;
	EditText contentInput ;
	public FrameLayout progressSection = null;
	
	String remark = "" ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE) ;
		
		setContentView(R.layout.woder_feedback1);
						
		RelativeLayout showLeftBtn = (RelativeLayout) this.findViewById(R.id.btnBack);
		showLeftBtn.setOnClickListener(this);
		
		Button btnOK = (Button) findViewById(R.id.btnOK) ;
		btnOK.setOnClickListener(this) ;
		
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle) ;
		tvTitle.setText("意见反馈") ;
		
		progressSection = (FrameLayout) findViewById(R.id.section_progress) ;
		progressSection.bringToFront() ;
		progressSection.setVisibility(View.GONE) ;
		
		titleInput = (EditText) findViewById(R.id.etTitle) ;
		linkInput = (EditText) findViewById(R.id.etLink) ;
		deviceInput = (EditText) findViewById(R.id.etDevice) ;
		contentInput = (EditText) findViewById(R.id.etContent) ;
	}		
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish() ;
			break;
		case R.id.btnOK:
			// Title, contact and content are required and checked in that order, each with its own
			// toast; the device field may be empty.
			if(titleInput.getText().toString().equals("")) Toast.makeText(this, "请输入出现问题！", Toast.LENGTH_SHORT).show() ;
			else if(linkInput.getText().toString().equals("")) Toast.makeText(this, "请输入联系方式！", Toast.LENGTH_SHORT).show() ;
			else if(contentInput.getText().toString().equals("")) Toast.makeText(this, "请输入修改意见！", Toast.LENGTH_SHORT).show() ;
			else if(!getThread_flag()){
				// The flag is set first, so repeated taps while the request is pending send
				// nothing.
				setThread_flag(true) ;
				// Hides the soft keyboard using the window token of the currently focused view.
				InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE) ;
			    im.hideSoftInputFromWindow(woderFeedbackActivity.this.getCurrentFocus().getWindowToken(),0) ;
			
				ApiRequest request = new ApiRequest() ;
				RequestParams params = new RequestParams() ;
				params.put("fbTitle", titleInput.getText().toString()) ;
				params.put("fbContent", contentInput.getText().toString()) ;
				params.put("linkMethod", linkInput.getText().toString()) ;
				params.put("deviceType", deviceInput.getText().toString()) ;
				request.request(this, 280, params, feedbackHandler) ;
				if(progressSection != null)	progressSection.setVisibility(View.VISIBLE) ;
			}
			break ;
		}
	}
	
	/**
	 * Declared after onClick, but as an instance field initializer it is created during
	 * construction, before onCreate or any click can use it.
	 */
	private Handler feedbackHandler = new FeedbackActivityHandler(this) ;
}
