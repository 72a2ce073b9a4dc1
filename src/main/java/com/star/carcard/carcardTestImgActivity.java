/*
 * Shows the cartest_img image screen in portrait without a title bar; tapping the i_exit image or
 * pressing back closes it.
 */
package com.star.carcard;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import org.selrivo.base.MyBaseActivity;

public class carcardTestImgActivity extends MyBaseActivity implements
View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.cartest_img);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		ImageView img;
		img = (ImageView) findViewById(R.id.i_exit);
		img.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Only i_exit is registered with this listener, so any other id falls to the default case.
		switch (v.getId()) {
		case R.id.i_exit:
			finish();
			break;
		default:
			break;

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes and returns false; other keys go to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) 
			if(keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return false;
			} 

		return super.onKeyDown(keyCode, event);
	}

}
