/*
 * Shows the invited-friends screen as two swipeable tabs. A ViewPager backed by FriendPagerAdapter
 * supplies InviterListFragment at position 0 and InviteRewardFragment at position 1, and a
 * PagerSlidingTabStrip shows their titles from tabTitles. The reused woder_oder layout has its
 * address text and icon hidden, and the back button finishes the activity.
 */
package com.star.carcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.InviteRewardFragment;
import com.star.carcard.fragments.InviterListFragment;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class callFriendActivity  extends MyBaseFragmentActivity implements
View.OnClickListener{
	
	public ImageLoader imageLoader2 = ImageLoader.getInstance();
	int tabIndex=0;
	/**
	 * Titles are indexed by page position, so the array must keep one entry for each page that
	 * getCount reports.
	 */
	String[] tabTitles={"邀请列表","兑换中心"};

	private FriendPagerAdapter pagerAdapter;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	String city="";
	String cityCode="";
	String districtCode="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.woder_oder);

		RelativeLayout btnBack=(RelativeLayout)findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		
		TextView tvTitle=(TextView)findViewById(R.id.tvTitle);
		tvTitle.setText("邀请的好友");
		
		 city = appGlobal.getPref("location_city");
		TextView tadress=(TextView)findViewById(R.id.t_adress);
		ImageView iv=(ImageView) findViewById(R.id.imageView1);
		tadress.setVisibility(View.GONE);
		iv.setVisibility(View.GONE);
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new FriendPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);
		// Converts a 1 dp gap between pages into pixels for the screen density; e.g. at density
		// 2.0 the margin is 2 px, and at 1.5 the cast truncates it to 1.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,  1, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // The adapter is set on the pager first because the strip takes its tab count and titles
        // from the pager's adapter.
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
	switch(v.getId()){
	case R.id.btnBack:
		finish();
		break;
	}
	
}

	/**
	 * FragmentPagerAdapter keeps created fragments in the fragment manager, so getItem runs only
	 * when a page's fragment does not exist yet.
	 */
	public class FriendPagerAdapter extends FragmentPagerAdapter {

		public FriendPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {

			// Positions other than 0 and 1 would return null, but getCount limits the pager to
			// those two.
			BaseTradeFragment fragment=null;
			if(position==0){
				fragment= InviterListFragment.newInstance(position);
			}else if(position==1){
				fragment= InviteRewardFragment.newInstance(position);
			}
			
			return fragment;
		}

	}
	 
}
