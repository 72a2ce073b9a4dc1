/*
 * Shows a category menu whose four tiles all open f_binShopActivity, differing only in the title
 * extra they pass; the back button closes the screen.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.selrivo.base.MyBaseActivity;

public class ShopLeixingActivity extends MyBaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.shop_leixing_activity);	

		initViews();
	}
	
	private void initViews()
	{
		RelativeLayout btnBack = (RelativeLayout) this.findViewById(R.id.btnBack);	
		btnBack.setOnClickListener(this);			
		TextView tv = (TextView) this.findViewById(R.id.tvTitle);			
		tv.setText("分类导航");	

		((LinearLayout) findViewById(R.id.lobtn_4SDian)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.lobtn_Zuche)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.lobtn_Baoxian)).setOnClickListener(this);
		((LinearLayout) findViewById(R.id.lobtn_Shouche)).setOnClickListener(this);
	 
	}
	
	@Override
	public void onClick(View v)
	{

		// Adding a category needs a layout tile, a listener registration in initViews and a case
		// here. An id with no case is ignored.
		Intent i;
		
		switch (v.getId())
		{
		case R.id.btnBack:						
			this.finish();
			break;
		
		// Each tile builds a fresh Intent to the same screen. The title strings keep their inner
		// spaces, for example "租 车", and are passed exactly as written.
		case R.id.lobtn_4SDian:
			i = new Intent(mContext, f_binShopActivity.class);	
			i.putExtra("title","4S店");	
			startActivity(i);
			break;			
			
		case R.id.lobtn_Zuche:
			i = new Intent(mContext, f_binShopActivity.class);	
			i.putExtra("title","租 车");	
			startActivity(i);
			break;		
			
		case R.id.lobtn_Baoxian:
			i = new Intent(mContext, f_binShopActivity.class);	
			i.putExtra("title","保 险");	
			startActivity(i);
			break;
			
		case R.id.lobtn_Shouche:
			i = new Intent(mContext, f_binShopActivity.class);	
			i.putExtra("title","二 手");	
			startActivity(i);
			break;
			
		}		
	}
}
