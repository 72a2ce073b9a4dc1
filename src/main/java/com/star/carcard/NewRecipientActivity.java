/*
 * Lets the user add a shipping recipient, or edit one from myglobal.addressList when the activity
 * is started with call_type 2 and a list position. Saving checks that all four fields are
 * non-empty, then posts them through ApiRequest with code 220 for an edit or 221 for a new entry.
 * A progress dialog is shown while resultHandler waits for the reply. The shared thread flag keeps
 * a second save from being sent while one is marked as running.
 */
package com.star.carcard;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;

public class NewRecipientActivity  extends MyBaseActivity implements View.OnClickListener {

	EditText nameEdit = null;
	EditText addressEdit = null;
	EditText phoneEdit = null;
	EditText emailEdit = null;
	
	/**
	 * 2 means editing an existing entry; 1, or any other value, is saved as a new recipient.
	 */
	int callType = 1;	
	/**
	 * Index into myglobal.addressList, read only when callType is 2.
	 */
	int selectedPosition;
	
	private Handler resultHandler = new NewRecipientHandler(this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {	
		
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.new_recipient);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);		
		
		// myglobal must be set before the edit branch below reads addressList.
		myglobal = (MyGlobal)getApplicationContext();
		
		RelativeLayout topBar = (RelativeLayout)this
				.findViewById(R.id.btnBack);
		topBar.setOnClickListener(this);

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(getResources().getString(R.string.title_new_recipient));            
		
        nameEdit = (EditText)this.findViewById(R.id.et_name);
        addressEdit = (EditText)this.findViewById(R.id.et_addr);
        phoneEdit = (EditText)this.findViewById(R.id.et_phone);
        emailEdit = (EditText)this.findViewById(R.id.et_email);
        
        Intent intent = this.getIntent();
        callType = intent.getIntExtra("call_type", 1);
        
        if (callType == 2){
        	// A missing position defaults to 0. The index must lie within addressList, or get
        	// throws IndexOutOfBoundsException.
        	selectedPosition = intent.getIntExtra("position", 0);
            
        	nameEdit.setText(myglobal.addressList.get(selectedPosition).getRecverName());
            addressEdit.setText(myglobal.addressList.get(selectedPosition).getRecverAddress());
            phoneEdit.setText(myglobal.addressList.get(selectedPosition).getRecverPhone());
            emailEdit.setText(myglobal.addressList.get(selectedPosition).getRecverEmail());            
        }
                		
        Button buttonOK = (Button) findViewById(R.id.btn_save);
        buttonOK.setOnClickListener(this);
        
        ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView1);
        scrollView.setOnTouchListener(new NewRecipientGestureDetector(this, mContext));
        
	}
    
    @Override
    public void onClick(View v) {

    	switch (v.getId()) {
    	case R.id.btnBack: {
    		this.finish();
    	}
    	break;
    	
        case R.id.btn_save: {
        	
            // Fields are checked in the order name, address, phone, email. The first empty one
            // gets a toast and the focus, and break leaves the switch without sending anything.
            if (nameEdit.getText().toString().equals("")) {
                Toast.makeText(this, "请输入收货人名字！", Toast.LENGTH_SHORT).show();
                nameEdit.requestFocus();
                break;
            }
            
            if (addressEdit.getText().toString().equals("")) {
                Toast.makeText(this, "请输入详细地址！", Toast.LENGTH_SHORT).show();
                addressEdit.requestFocus();
                break;
            }
            
            if (phoneEdit.getText().toString().equals("")) {
                Toast.makeText(this, "请输入手机号码！", Toast.LENGTH_SHORT).show();
                phoneEdit.requestFocus();
                break;
            }
            
            if ( emailEdit.getText().toString().equals("") ) {
                Toast.makeText(this, "请输入电子邮箱！", Toast.LENGTH_SHORT).show();
                emailEdit.requestFocus();
                break;
            }
            
            // send recipient info to server...
            if (!getThread_flag()) {
				// The flag is set before sending, so a second tap is ignored until it is cleared.
				setThread_flag(true);
    
	            InputMethodManager imm = (InputMethodManager)this.getSystemService(Context.INPUT_METHOD_SERVICE);
	            // The keyboard is hidden before the progress dialog appears, using the window
	            // token of the currently focused view.
	            imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);
	    
	            ApiRequest  apiRequest = new ApiRequest();
	    
	            RequestParams params = new RequestParams();
	            params.put("recverName", nameEdit.getText().toString());
	            params.put("recverAddress", addressEdit.getText().toString());
	            params.put("recverPhone", phoneEdit.getText().toString());
	            params.put("recverEmail", emailEdit.getText().toString());
	            
	            if(callType == 2){
	            	// For an edit, the entry's address index is stored in myglobal.requestId just
	            	// before the 220 request, since params carry only the four text fields.
	            	myglobal.requestId = myglobal.addressList.get(selectedPosition).getAddressIdx();
	            	apiRequest.request(this, 220, params, resultHandler);
	            }else{
	            	apiRequest.request(this, 221, params, resultHandler);	            	
	            }
	            // The dialog is indeterminate and has no title.
	            prog = ProgressDialog.show(this, "", "请稍等!", true);
            }
        }    	
        // After a send, the save case has no break of its own and falls through to here, where it
        // only breaks.
        default:
            break;
        }
    }
}
