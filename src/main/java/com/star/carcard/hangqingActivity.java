/*
 * Market screen with four tabs (K-line, buy, sell, trades) in a ViewPager, whose adapter builds
 * one fragment per position while PagerSlidingTabStrip shows the titles. onCreate sets up the
 * title bar and pager, then the option button, then inflates the popup menu view once. Each tap on
 * the option button wraps that view in a new PopupMenuWindow; each of its three items closes it
 * and opens the entrust log, trade log or account detail screen. The back key is swallowed.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.KLineFragment;
import com.star.carcard.fragments.TradeListFragment;
import com.star.carcard.fragments.TradeListFragment2;
import com.star.carcard.fragments.TradeListFragment3;

import org.selrivo.AppUtils;
import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;
import org.selrivo.widget.PopupMenuWindow;

public class hangqingActivity extends MyBaseFragmentActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private TabPagerAdapter pagerAdapter;

	private View popupView;
	private PopupMenuWindow popupWindow = null;

	int index = 0;
	/**
	 * Tab titles in page order; getCount and getPageTitle both read this array, so its length must
	 * match the positions getItem handles.
	 */
	String[] tabTitles = { "K线", "买入", "卖出", "成交"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, so these two calls cannot swap.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.hangqing_tab_activity);

		initImageOptions();

		initOptionButton();

		initPopupMenu();
	}

	// 初始化标题栏
	private void initImageOptions() {
		((RelativeLayout) findViewById(R.id.btnBack)).setVisibility(View.INVISIBLE);
		((TextView) findViewById(R.id.tvTitle)).setText("车主币行情");

		// The adapter is set on the pager before setViewPager, since the strip reads titles and
		// count from the pager's adapter.
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		viewPager.setAdapter(pagerAdapter);

		// 4 dp converted to pixels for the current screen, e.g. 8 px at density 2.0.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
				.getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);

		tabStrip.setViewPager(viewPager);
	}

	// 初始化基本选项
	private void initOptionButton() {
		((RelativeLayout) findViewById(R.id.loOption)).setOnClickListener(this);
		((ImageView) findViewById(R.id.ivOption)).setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.btnOption)).setVisibility(View.INVISIBLE);
	}

	private void initPopupMenu() {
		LayoutInflater lInflater = (LayoutInflater) activityContext.getSystemService(LAYOUT_INFLATER_SERVICE);
		popupView = lInflater.inflate(R.layout.lyt_popup_up, null);
		// The menu items send their clicks to this activity's onClick, so the popup needs no
		// listeners of its own.
		popupView.findViewById(R.id.lobtn_Menu1).setOnClickListener(this);
		popupView.findViewById(R.id.lobtn_Menu2).setOnClickListener(this);
		popupView.findViewById(R.id.lobtn_Menu3).setOnClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	public class TabPagerAdapter extends FragmentPagerAdapter {
		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// position stays within 0..3 because the pager only asks for positions below getCount.
			return tabTitles[position];
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public Fragment getItem(int position) {
			BaseTradeFragment fragment = null;
			// Each position maps to its own fragment class, and position is passed on to
			// newInstance.
			if (position == 0)
				fragment = KLineFragment.newInstance(position);
			else if (position == 1)
				fragment = TradeListFragment.newInstance(position);
			else if (position == 2)
				fragment = TradeListFragment2.newInstance(position);
			else if (position == 3)
				fragment = TradeListFragment3.newInstance(position);
			return fragment;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.btnBack: {
			finish();
			break;
		}
		case R.id.loOption: {
			popupWindow = new PopupMenuWindow(activityContext, popupView, 2);

			// A negative x offset shifts the popup 65 dp to the left of the option button, e.g.
			// -130 px at density 2.0.
			int xOffset = AppUtils.dpToPx(activityContext, 65) * (-1);
			int yOffset = 0;
			popupWindow.showAt(v, xOffset, yOffset, true);
			break;
		}
		case R.id.lobtn_Menu1: {
			// Each menu item closes the popup before starting its screen; the null check covers a
			// click made before any popup was created.
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			intent = new Intent(activityContext, myTradeSuccessLogActivity.class);
            // The two log screens each receive the TYPE_ENTRUST constant taken from their own
            // class.
            intent.putExtra("tradeType", myTradeSuccessLogActivity.TYPE_ENTRUST);
			startActivity(intent);
			break;
		}
		case R.id.lobtn_Menu2: {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			// 跳转到交易委托列表
			intent = new Intent(activityContext, myTradeLogActivity.class);
            intent.putExtra("tradeType", myTradeLogActivity.TYPE_ENTRUST);
			startActivity(intent);
			break;
		}
		case R.id.lobtn_Menu3: {
			if (popupWindow != null) {
				popupWindow.dismiss();
			}

			// 跳转到账户详情
			intent = new Intent(activityContext, ZhanghaoXiangqingActivity.class);
			startActivity(intent);

			break;
		}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for a back-key press skips super.onKeyDown, so default back handling
		// never starts and this screen stays open; other keys get the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			if (keyCode == event.KEYCODE_BACK) {
				return false;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
