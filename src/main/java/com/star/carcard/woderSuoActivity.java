/*
 * Shows the screen titled 我的收藏 as a three-tab pager, with tab titles taken from the name array and
 * pages supplied by three fragment classes, plus a back button that closes the activity. onCreate
 * requests the no-title feature, inflates the layout, binds the back button, and builds the shared
 * image options once. It then hides the unused address row, attaches the adapter to the pager and
 * only afterwards hands the pager to the tab strip.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.suoFragment1;
import com.star.carcard.fragments.suoFragment2;
import com.star.carcard.fragments.suoFragment3;

import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class woderSuoActivity extends MyBaseFragmentActivity  implements
		OnClickListener {

	private PagerSlidingTabStrip tabs;
	private ViewPager pager;
	private FavoritesPagerAdapter adapter; // 翻页
	public ImageLoader imageLoader7 = ImageLoader.getInstance();// 用来显示图形

	int cou = 0;
	/**
	 * Tab titles indexed by pager position; getPageTitle reads this array directly, so it needs at
	 * least getCount() entries (3).
	 */
	String[] name = {"店铺", "宝贝", "其它"};
	String city = "";
	String adr = "";
	String adr2 = "";
	/**
	 * Public display settings, built in onCreate only while still null; loading, empty-URI and
	 * failure cases all show default_man, and loaded images are kept in both memory and disc
	 * cache.
	 */
	public DisplayImageOptions imageOptions = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must come before setContentView: Android rejects window features requested after content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.woder_oder);
		
		
		// The shared title bar keeps its back button hidden by default; it is shown here and
		// routed to onClick.
		RelativeLayout b = (RelativeLayout) this.findViewById(R.id.btnBack);
		b.setVisibility(View.VISIBLE);
		b.setOnClickListener(this);
		
		if (imageOptions == null){
			imageOptions = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.default_man) //设置图片下载期间显示的图片
				.showImageForEmptyUri(R.drawable.default_man) //设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.default_man) //设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true) //设置下载的图片是否缓存在内存中
				.cacheOnDisc(true) //设置下载的图片是否缓存在SD卡中
				.build(); //创建配置过得DisplayImageOption对象
		}
		
		
		TextView title=(TextView) this.findViewById(R.id.tvTitle);
		title.setText("我的收藏");
		
		city = appGlobal.getPref("location_city");
		
		// The layout's address text and icon are not used on this screen; GONE hides them and also
		// frees their space.
		TextView nT_adress = (TextView) this.findViewById(R.id.t_adress);
		nT_adress.setVisibility(View.GONE);
		ImageView img1=(ImageView) this.findViewById(R.id.imageView1);
		img1.setVisibility(View.GONE);

		

		tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new FavoritesPagerAdapter(getSupportFragmentManager());
		
        pager.setAdapter(adapter);
        // Converts 1 dp to pixels for the gap between pages, e.g. density 2.0 gives 2 px, while
        // density 0.75 gives 0.75, which the int cast truncates to 0.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // The adapter is already set at this point, so the strip is handed a pager that has titles
        // and a page count.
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
	

	
	/**
	 * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold the
	 * fragment for a position, so each tab's fragment is created once and then reused.
	 */
	public class FavoritesPagerAdapter extends FragmentPagerAdapter {

		public FavoritesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return name[position];
		}	
		
		@Override
		public int getCount() {
			return 3;
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0, 1 and 2 map to suoFragment1, suoFragment2 and suoFragment3, each
			// created with its own position. Any other index returns null, but the ViewPager only
			// requests positions below getCount().
			BaseTradeFragment f = null;
			if (position == 0) {
				f = suoFragment1.newInstance(position);
			} else if (position == 1) {
				f = suoFragment2.newInstance(position);
			} else if (position == 2) {
				f = suoFragment3.newInstance(position);
			}
			return f;
		}
	}	
	

	
	@Override
	public void onClick(View v) {
		// Only the back button is handled; clicks on any other view fall through to default and do
		// nothing.
		switch(v.getId()){
		case R.id.btnBack:
			finish();
			break;
		default:
			break;
		}
	}

}
