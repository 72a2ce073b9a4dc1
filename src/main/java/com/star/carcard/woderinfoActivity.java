/*
 * Shows the screen titled 我的留言 as a two-tab pager, with tabs titled "回复我的" and "留言" and each
 * filled by its own fragment class, and a back button that finishes the activity. onCreate
 * inflates the layout without a title bar and hides the count area. It then sets the adapter on
 * the pager before passing the pager to the tab strip.
 */
package com.star.carcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.anserFragment;
import com.star.carcard.fragments.anserFragment1;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class woderinfoActivity extends MyBaseFragmentActivity  implements
		OnClickListener {

	LinearLayout hu;
	
	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private MessagesPagerAdapter adapter;
	public ImageLoader imageLoader8 = ImageLoader.getInstance();// 用来显示图形
	int cou = 0;
	/**
	 * Titles by pager position; getPageTitle indexes this directly, so its two entries must match
	 * getCount().
	 */
	String[] name = {"回复我的", "留言"};


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        
        //显示无标题的特征  
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Comes after requestWindowFeature, which the framework refuses once content has been set.
		setContentView(R.layout.woderinfo_tab);
		
		RelativeLayout b = (RelativeLayout) this.findViewById(R.id.btnBack);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(this);

		// The count row in this layout has no use on this screen and is removed with GONE.
		hu = (LinearLayout) this.findViewById(R.id.l_count);
		hu.setVisibility(View.GONE);
		
		
		TextView title=(TextView) this.findViewById(R.id.tvTitle);
		title.setText("我的留言");
		
		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new MessagesPagerAdapter(getSupportFragmentManager());
		
        pager.setAdapter(adapter);
        // One density-independent pixel as a page gap, e.g. density 3.0 gives 3 px, while 0.75 is
        // truncated to 0 by the cast.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // Runs after setAdapter, so the strip is connected to a pager that already has its two
        // titled pages.
        tabs.setViewPager(pager);
        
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
	protected void onDestroy() {
       
		super.onDestroy();
	}     
    
	/**
	 * Fragments come from getItem only when the fragment manager has none stored for a position,
	 * so each tab is built once and then reused.
	 */
	public class MessagesPagerAdapter extends FragmentPagerAdapter {

		public MessagesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return name[position];
		}	
		
		@Override
		public int getCount() {
			return 2;
		}

		@Override
		public Fragment getItem(int position) {
			// Position 0 gives anserFragment and 1 gives anserFragment1, each passed its position;
			// other values return null, which the pager never asks for with a count of 2.
			BaseTradeFragment f = null;
			if (position == 0) {
				f = anserFragment.newInstance(position);
			} else if (position == 1) {
				f = anserFragment1.newInstance(position);
			}
			return f;
		}
	}	
	
	
	@Override
	public void onClick(View v) {
		// Only btnBack finishes; every other id is ignored.
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
