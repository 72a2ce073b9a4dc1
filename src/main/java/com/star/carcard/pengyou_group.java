/*
 * Hosts three swiping friend tabs in a ViewPager, with a tab strip attached to that pager.
 * onCreate stores the major system version in systemRelease. The pager adapter reads that value in
 * getItem to choose the class for the first two tabs. tabTitles supplies the tab labels by
 * position.
 */
package com.star.carcard;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.FriendsTabFragment;
import com.star.carcard.fragments.chattingfrag;
import com.star.carcard.fragments.pengyoufrag3;
import com.star.carcard.fragments.pengyoufrag_indexable;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

/**
 * Friends screen with three swiping tabs titled from tabTitles. On systems whose major version
 * is 1 or 2, the first two tabs use FriendsTabFragment.
 */
public class pengyou_group extends MyBaseFragmentActivity implements
		View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	private PengyouPagerAdapter pagerAdapter;
	public ImageLoader imageLoader3 = ImageLoader.getInstance();
	public DisplayImageOptions imageOptions = null;
	String systemRelease="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mproduct_tab_activity1);

		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
		((TextView) findViewById(R.id.tvTitle)).setText("我的朋友");

		// 初始化标签栏和ViewPager
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);

		pagerAdapter = new PengyouPagerAdapter(
				getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// 1 dip is converted to pixels with the display density; at a density of 2.0 this gives 2
		// px.
		final int pageMargin = (int) TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
						.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setViewPager(viewPager);

		// default_man is shown while an image loads, when it has no URI and when it fails to load;
		// images are cached in memory and on disc.
		imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_man)
				.showImageForEmptyUri(R.drawable.default_man)
				.showImageOnFail(R.drawable.default_man).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// 只保留系统版本号的主版本号
		systemRelease=Build.VERSION.RELEASE;
		// Keeps only the part before the first dot, so a RELEASE of "4.4.2" gives "4".
		systemRelease=systemRelease.split("\\.")[0];
	}

	/**
	 * Indexed by page position; getCount returns 3, matching its length.
	 */
	String[] tabTitles = { "消息", "好友", "车友"};
	int tabIndex = 0;

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle state) {
		super.onRestoreInstanceState(state);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean re = false;
		// Back, when pressed down, closes the screen; every other key goes to the base class.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			re = super.onKeyDown(keyCode, event);
		}
		return re;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Inner class so that getItem and getPageTitle can read systemRelease and tabTitles.
	 */
	public class PengyouPagerAdapter extends FragmentPagerAdapter {

		public PengyouPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			BaseTradeFragment fragment = null;
			// 系统版本为1.x或2.x时，消息和好友页使用兼容的Fragment
			if (position == 0) {
				// The whole major version string is compared: "2" selects FriendsTabFragment,
				// while "10" selects chattingfrag because it is neither "1" nor "2".
				fragment = !systemRelease.equals("1") && !systemRelease.equals("2") ? chattingfrag.newInstance(position)
						: FriendsTabFragment.newInstance(position);
			} else if (position == 1) {
				fragment = !systemRelease.equals("1") && !systemRelease.equals("2") ? pengyoufrag_indexable.newInstance(position)
						: FriendsTabFragment.newInstance(position);
			} else if (position == 2) {
				// The third tab uses the same fragment on every system version.
				fragment = pengyoufrag3.newInstance(position);
			}
			// A position outside 0 to 2 returns null, but getCount limits positions to that range.
			return fragment;
		}
	}

}
