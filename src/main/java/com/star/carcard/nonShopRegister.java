/*
 * Shows a static merchant-entry screen. Its OK button opens shopRegisterActivity and finishes this
 * screen, so going back from registration skips it. The back button and the back key simply finish
 * it.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class nonShopRegister extends MyBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, which is why it sits between
        // super.onCreate and the layout call.
        requestWindowFeature(Window.FEATURE_NO_TITLE); // hide the title bar
        
		setContentView(R.layout.nonshop_register);
		
		RelativeLayout btnBack = (RelativeLayout)findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);
		
		TextView btnOK = (TextView)findViewById(R.id.btnOK);
		btnOK.setOnClickListener(this);
		
		TextView tvTitle = (TextView)findViewById(R.id.tvTitle);
    	tvTitle.setText("商家入口");
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// For the back key, finish() already closes the screen and false reports the key as not
		// consumed. Every other key goes to the base class.
		if ((event.getAction() == KeyEvent.ACTION_DOWN)
				&& (keyCode == KeyEvent.KEYCODE_BACK)) 
		{
			finish();
			return false;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}			
	}
    
    @Override
    protected void onDestroy()
    {
    	super.onDestroy();
    }
		
    @Override
    public void onClick(View v)
    {
    	Intent intent;
    	
    	switch(v.getId())
    	{
    		case R.id.btnOK:
	    		intent = new Intent(mContext, shopRegisterActivity.class);
	    		startActivity(intent);
	    		finish();
	    		break;
	    		
    		case R.id.btnBack:
    			finish();
    			break;
    			
    		default:
    			break;
    	}
    	
    }    
}
