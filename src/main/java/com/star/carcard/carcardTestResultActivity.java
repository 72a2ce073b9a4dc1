/*
 * Displays a violation query result passed in the starting Intent: plate and frame numbers,
 * violation count, fine and penalty points, each shown with a Chinese label and its unit. Back
 * closes the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class carcardTestResultActivity extends MyBaseActivity implements
		View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// The extras are read as strings; a missing one comes back null and shows as the text
		// "null" after its label.
		Intent intent = getIntent();

		String plateNumber = intent.getStringExtra("carnum");
		String frameNumber = intent.getStringExtra("carnum1");
		String str_count = intent.getStringExtra("str_count");
		String str_money= intent.getStringExtra("str_money");
		String str_fen = intent.getStringExtra("str_fen");
		
		
		// setContentView runs after the extras are read but before any findViewById, which needs
		// the inflated layout.
		this.setContentView(R.layout.cartest_requist);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		

		TextView txt;
		txt = (TextView) findViewById(R.id.t_carnum);
		txt.setText("车牌号 : " + plateNumber);
		
		txt = (TextView) findViewById(R.id.t_carnum1);
		txt.setText("车架号 : "  + frameNumber);

		txt = (TextView) findViewById(R.id.t_count);
		txt.setText("违规 : " + str_count + "条");
		
		txt = (TextView) findViewById(R.id.t_money);
		txt.setText("罚款 : " + str_money + "元");
		
		txt = (TextView) findViewById(R.id.t_fen);
		txt.setText("扣分 : " + str_fen + "分");

	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back on key-down finishes and returns false; other keys use the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN)
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return false;
			}

		return super.onKeyDown(keyCode, event);
	}

}
