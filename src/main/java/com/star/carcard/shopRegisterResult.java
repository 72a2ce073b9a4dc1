/*
 * Shows a fixed result screen titled "入驻申请"; both the back key and the back button simply close
 * it.
 */
package com.star.carcard;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class shopRegisterResult extends MyBaseActivity implements View.OnClickListener{
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(R.layout.shopregister_result);
			
			((RelativeLayout)findViewById(R.id.btnBack)).setOnClickListener(this);
			
			((TextView)findViewById(R.id.tvTitle)).setText("入驻申请");	
			
		}

		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			
			boolean return_value = false;
			
			// A back press finishes the screen and returns false without calling super; other keys
			// go to the default handling.
			if ((event.getAction() == KeyEvent.ACTION_DOWN)
					&& (keyCode == KeyEvent.KEYCODE_BACK)) {
				
				finish();
			}
			else
			{
				return_value=super.onKeyDown(keyCode, event);
			}	
			
			return return_value;
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btnBack:
				finish();
				break;
			}
		}
		
		@Override
		protected void onDestroy() {
			
			super.onDestroy();
		}
}
