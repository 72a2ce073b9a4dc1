/*
 * Shows a screen with three pages in a ViewPager, with a sliding tab strip on top and a title bar
 * where only the back button and the title stay visible. onCreate builds MainPagerAdapter,
 * attaches it to viewPager and then hands viewPager to tabStrip so the tabs follow the pages. It
 * also keeps the OS major version in osVersion, which getItem reads to choose the fragment for the
 * first two pages. Both the hardware back key and the on-screen back button simply finish the
 * activity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.FriendsTabFragment;
import com.star.carcard.fragments.chattingfrag;
import com.star.carcard.fragments.pengyoufrag3;
import com.star.carcard.fragments.pengyoufrag_indexable;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class pengyoumainFragActivity extends MyBaseFragmentActivity implements View.OnClickListener {
	ImageView optionIcon;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;
	
	private MainPagerAdapter pagerAdapter;
	String osVersion="";
	int tabIndex=0;
	
	/**
	 * getPageTitle indexes this array by page position, so it needs at least getCount() (3)
	 * entries.
	 */
	String[] tabTitles={"消息","好友","嗨友"};
	public Handler messageHandler=new FriendGroupMessageHandler(pengyoumainFragActivity.this);	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mproduct_tab_activity);
		
		((RelativeLayout)findViewById(R.id.btnBack)).setVisibility(View.VISIBLE);
		findViewById(R.id.btnBack).setOnClickListener(this);
		((RelativeLayout)findViewById(R.id.loOption)).setVisibility(View.INVISIBLE);
		((LinearLayout)findViewById(R.id.l_ok)).setVisibility(View.GONE);
		((LinearLayout)findViewById(R.id.r_input)).setVisibility(View.GONE);
		optionIcon=(ImageView) findViewById(R.id.ivOption1);
		optionIcon.setVisibility(View.GONE);
		optionIcon.setOnClickListener(this);		
		((TextView)findViewById(R.id.tvTitle)).setText("我的朋友");
		
		tabStrip=(PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		viewPager=(ViewPager)this.findViewById(R.id.pager);	
		
		pagerAdapter=new MainPagerAdapter(getSupportFragmentManager());
		
		
		viewPager.setAdapter(pagerAdapter);
		
		// Converts 1 dp to pixels for this screen's density. For example, a density of 2.0 gives a
		// 2 px gap between pages.
		final int pageMargin=(int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,this.getResources().getDisplayMetrics());
		viewPager.setPageMargin(pageMargin);
		
		tabStrip.setViewPager(viewPager);
		
		// only the major version is kept
		osVersion = android.os.Build.VERSION.RELEASE;
		// The dot is escaped because split takes a regex. For example, "4.4.2" becomes "4", and a
		// release with no dot is kept whole.
		osVersion=osVersion.split("\\.")[0];		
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
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is handled here by finishing directly, without passing through super. Every other
		// key, and any other key action, goes on to the default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
			
			case KeyEvent.KEYCODE_BACK:
				this.finish();
				return false;
			}
		}

		return super.onKeyDown(keyCode, event);
	}
	public class MainPagerAdapter extends FragmentPagerAdapter{
		public MainPagerAdapter(FragmentManager fm) {
			super(fm);
		}
		@Override
		public CharSequence getPageTitle(int position)
		{
			return tabTitles[position];
		}
		@Override
		public int getCount() {
			// This count must stay in step with tabTitles and with the positions that getItem
			// handles.
			return 3;
		}
		@Override
		public Fragment getItem(int position) {
			// A position outside 0–2 would return null. FragmentPagerAdapter only asks for
			// positions below getCount().
			BaseTradeFragment fragment = null;
			 if(position == 0){
				// This is an exact string match on the major version, so "10" does not count as
				// "1". On release 1 or 2, both of the first two pages use FriendsTabFragment.
				if(osVersion.equals("1")||osVersion.equals("2"))
						fragment = FriendsTabFragment.newInstance(position);
				else
				fragment = chattingfrag.newInstance(position);
				
			}else if(position == 1){
				if(osVersion.equals("1")||osVersion.equals("2"))
					fragment = FriendsTabFragment.newInstance(position);
				else
				fragment = pengyoufrag_indexable.newInstance(position);
			}
			 else if(position == 2){
				 
				 // The broadcast goes out whenever the adapter builds page 2. FragmentPagerAdapter
				 // calls getItem only when no fragment is attached yet for that position, so it is
				 // not sent on every swipe.
				 Intent broadIntent=new Intent("com.star.carcard.action.GOTO_woderinfo");
				 activityContext.sendBroadcast(broadIntent);
					
			 fragment = pengyoufrag3.newInstance(position);
			}
			return fragment;
		}
		
	}
@Override
public void onClick(View v) {
	switch(v.getId()){
	case R.id.btnBack:
		finish();
		break;
	}
	
}
}
