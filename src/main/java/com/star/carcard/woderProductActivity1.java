/*
 * Shows order management as five tabs in a ViewPager linked to a PagerSlidingTabStrip, titled from
 * orderStatusNames. ProductPagerAdapter creates a separate fragment class for each tab and passes
 * each its position. The "sel_tab" extra chooses the opening tab, and the pager is moved there
 * before the strip is attached.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.dingdanFrag1;
import com.star.carcard.fragments.dingdanFrag2;
import com.star.carcard.fragments.dingdanFrag3;
import com.star.carcard.fragments.dingdanFrag4;
import com.star.carcard.fragments.dingdanFrag5;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class woderProductActivity1 extends MyBaseFragmentActivity implements View.OnClickListener {
	private ProductPagerAdapter pagerAdapter ;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	
	public ImageLoader imageLoader6 = ImageLoader.getInstance() ;
	int selectedTab = 0  ;
	String[] orderStatusNames = {"全部", "待支付", "待收货", "待服务", "待评价"};

	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.woderinfo_tab);

		// sel_tab defaults to 0, the 全部 tab; for example 2 opens the third tab, 待收货. Valid values
		// are 0 to 4, and ViewPager clamps larger values to the last tab.
		int selTab = getIntent().getIntExtra("sel_tab", 0) ;
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.btnBack) ;
		layout.setVisibility(View.VISIBLE) ;
		layout.setOnClickListener(this);
		
		LinearLayout l = (LinearLayout) findViewById(R.id.l_count) ;
		l.setVisibility(View.GONE) ;
		
		TextView btnTitle = (TextView) findViewById(R.id.tvTitle);
		btnTitle.setText("订单管理") ;
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new ProductPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// 1 dp converted to pixels as the gap between pages; the int cast drops any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		viewPager.setCurrentItem(selTab) ;
		tabStrip.setViewPager(viewPager);
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {			
			case R.id.btnBack:
				finish() ;
				break ;
			default: 
				break ;
		}
	}
	
	/**
	 * The page count comes from orderStatusNames, so the titles array and the position checks in
	 * getItem must stay the same length; a sixth title would get a null fragment.
	 */
	public class ProductPagerAdapter extends FragmentPagerAdapter {
		public ProductPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return orderStatusNames[position];
		}

		@Override
		public int getCount() {
			return orderStatusNames.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Each of positions 0 to 4 maps to its own dingdanFrag class, numbered one higher than
			// the position.
			BaseTradeFragment fragment = null ;
			if(position == 0) {
				fragment = dingdanFrag1.newInstance(position) ;
			}
			else if(position == 1) {
				fragment = dingdanFrag2.newInstance(position) ;
			}
			else if(position == 2) {
				fragment = dingdanFrag3.newInstance(position) ;
			}
			else if(position == 3) {
				fragment = dingdanFrag4.newInstance(position) ;
			}
			else if(position == 4) {
				fragment = dingdanFrag5.newInstance(position) ;
			}
			return fragment;
		}
	}
}
