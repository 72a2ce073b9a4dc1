/*
 * Shows a two-tab leaderboard, invitation ranking and earnings ranking, in a ViewPager linked to a
 * PagerSlidingTabStrip. OrderPagerAdapter takes titles from tabTitles and creates one fragment per
 * tab. The adapter is set on the pager before the strip is attached, so the strip can read titles
 * and count from it. The header shows the city saved under the "location_city" preference, and
 * tapping it opens LocationOverlayActivity.
 */
package com.star.carcard;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.oderFragment;
import com.star.carcard.fragments.oderFragment1;

import org.selrivo.baidumap.LocationOverlayActivity;
import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

/**
 * 排行榜
 */
public class woderOderActivity extends MyBaseFragmentActivity implements View.OnClickListener {
	private OrderPagerAdapter pagerAdapter;
	private ViewPager viewPager;
	private PagerSlidingTabStrip tabStrip;
	
	TextView addressText;
	
	public ImageLoader imageLoader5 = ImageLoader.getInstance() ;
	int selectedTab = 0  ;
	String[] tabTitles = { "邀请排行", "收益排行"};
	String cityName = "";
	String lastCity = "";
	String lastAddress = "";
	
	@SuppressLint("NewApi") @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.woder_oder);
		
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.btnBack) ;
		layout.setVisibility(View.VISIBLE) ;
		layout.setOnClickListener(this) ;
		
		TextView btnTitle = (TextView) findViewById(R.id.tvTitle);
		btnTitle.setText("排行榜") ;
		
		// The city is read only here, so a change made on the location screen does not show until
		// this activity is created again.
		cityName = appGlobal.getPref("location_city") ;
		addressText = (TextView)findViewById(R.id.t_adress);
		addressText.setOnClickListener(this);
		addressText.setText(cityName);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new OrderPagerAdapter(getSupportFragmentManager()) ;
		viewPager.setAdapter(pagerAdapter);

		// Converts 1 dp to pixels for the gap between pages; at a density of 2.0 this gives 2 px,
		// and the int cast drops any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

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
			case R.id.t_adress:			
				Intent Intent1 = new Intent(this, LocationOverlayActivity.class);
				startActivity(Intent1);
			default: 
				break ;
		}
	}
	
	/**
	 * Page count and titles both come from tabTitles, so the tab count is fixed at two.
	 */
	public class OrderPagerAdapter extends FragmentPagerAdapter {
		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gets oderFragment1 and position 1 gets oderFragment. getCount limits
			// positions to 0 and 1, so other positions, which would return null, are not
			// requested.
			BaseTradeFragment fragment = null;
			if(position == 0) {
				fragment = oderFragment1.newInstance(position) ;
			}
			else if(position == 1) {
				fragment = oderFragment.newInstance(position) ;
			}
			return fragment;
		}
	}	
}
