/*
 * Portrait screen showing a title taken from the "title" intent extra and one shop image loaded
 * from "shop_pic/bin_shop.jpg". The image box is sized from MyGlobal.emojiBaseSize. The back
 * button and the back key both finish the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;
import org.selrivo.base.MyBaseActivity;

public class f_binShopActivity extends MyBaseActivity implements View.OnClickListener {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.f_binshop);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	
		((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(this);
		
		ImageView ivItemIcon = (ImageView) findViewById(R.id.ivItemIcon);
		

		Intent intent = getIntent();
		String Title = intent.getStringExtra("title");

		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText(Title);

		// The width is emojiBaseSize cut to an int and the height is twice that. For example, 48.7
		// gives a 48 by 96 box.
		int imgWidth = ((int) MyGlobal.emojiBaseSize) * 1; 
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.width = imgWidth; 
		lp.height = imgWidth * 2;
		ivItemIcon.setLayoutParams(lp);

		// The same pixel width is passed to buildImageUrl, so the requested image matches the box
		// width.
		String downURL = AppUtils.buildImageUrl("shop_pic",
				"bin_shop.jpg", imgWidth, 0);
		imageLoader.displayImage(downURL, ivItemIcon, optiongallery);
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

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
	protected void onResume() {

		super.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// After finishing, it returns false without calling super, so the key is not handled
		// further here.
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK ) { 
			 
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event); 
	}

}
