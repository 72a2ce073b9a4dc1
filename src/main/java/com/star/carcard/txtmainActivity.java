/*
 * Shows a three-tab pager of fragments under a header with the member's photo and name, and marks
 * new system messages. onCreate builds the views and the image options, registers a broadcast
 * receiver and sends one request whose reply goes to handler. A received push broadcast shows
 * markView. Coming back from sysInfoActivity hides it. onDestroy unregisters the receiver that
 * onCreate registered.
 */
package com.star.carcard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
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

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.star.carcard.fragments.BaseTradeFragment;
import com.star.carcard.fragments.txtlistFragement;
import com.star.carcard.fragments.txtlocalFragement;
import com.star.carcard.fragments.txtrecentFragement;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.selrivo.ApiRequest;
import org.selrivo.base.MyBaseFragmentActivity;
import org.selrivo.pager.PagerSlidingTabStrip;

public class txtmainActivity extends MyBaseFragmentActivity implements View.OnClickListener {
	private PagerSlidingTabStrip tabStrip;
	public ImageLoader imageLoader4 = ImageLoader.getInstance();
    public DisplayImageOptions displayOptions = null;
    /**
     * Filled by initImageOptions with the current time in the yyyy_MM_dd_HH_mm_ss pattern. It is
     * appended to the photo URL as the aa query value, so each opening of the screen builds a new
     * photo URL.
     */
    String timestamp = "";
	
	private ViewPager pager;
	private TabPagerAdapter pagerAdapter;
	int pageIndex = 0;

	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired.
	 */
	MyBroadcastReceiver receiver;
	/**
	 * Set visible by MyBroadcastReceiver and hidden in onActivityResult for request code 21.
	 */
	ImageView markView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mproduct_tab_activity);
		
		RelativeLayout btnBack = (RelativeLayout) findViewById(R.id.btnBack);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(this);
        
        RelativeLayout loOption = (RelativeLayout) findViewById(R.id.loOption);
        loOption.setOnClickListener(this);
        
		TextView tvTitle = (TextView) findViewById(R.id.tvTitle);
		tvTitle.setText("嗨友");
		
		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);

		pager = (ViewPager) findViewById(R.id.pager);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);
		
		// Converts 1 dp to pixels for the gap between pages. At a density of 2.0 this gives 2 px,
		// and the cast drops any fraction.
		final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
		pager.setPageMargin(pageMargin);
		// Bound after pager has its adapter, so the strip's tabs follow the adapter's three pages.
		tabStrip.setViewPager(pager);
		
		displayOptions = new DisplayImageOptions.Builder()
		.showStubImage( R.drawable.app_panel_pic_icon )		// 设置图片下载期间显示的图片
		.showImageForEmptyUri( R.drawable.app_panel_pic_icon )		// 设置图片Uri为空或是错误的时候显示的图片
		.showImageOnFail( R.drawable.app_panel_pic_icon )		    // 设置图片加载或解码过程中发生错误显示的图片
		.cacheInMemory( true )										// 设置下载的图片是否缓存在内存中
		.cacheOnDisc( true )										// 设置下载的图片是否缓存在SD卡中
		.build();													// 创建配置过得DisplayImageOption对象
		
		TextView tvName = (TextView) findViewById(R.id.t_name);
		ImageView logImg = (ImageView) findViewById(R.id.ivPhoto);
		
		ImageView addInout = (ImageView) findViewById(R.id.i_input);
		addInout.setOnClickListener(this);
		
		markView = (ImageView) findViewById(R.id.i_mark);

		
		// Must run before imgUrl is built below, or the aa value would still be the blank initial
		// timestamp.
		initImageOptions();

		// The photo is requested only for a non-blank member index, giving uploadsUrl + "person/"
		// + idx + ".jpg?aa=" + timestamp. Per displayOptions, the stub icon shows while loading,
		// for an empty URI and on failure.
		if(!appGlobal.member.getMemberIdx().equals("")){ 
            String imgUrl = ApiRequest.uploadsUrl + "person/"+appGlobal.member.getMemberIdx()+".jpg?aa=" + timestamp;
            imageLoader4.displayImage(imgUrl, logImg, displayOptions);
		}
            
  		tvName.setText(appGlobal.member.getMemberName());

		
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.star.carcard.action.SYS_PUSH_SOBY");
		receiver = new MyBroadcastReceiver();
		// Registered on activityContext, so onDestroy must unregister on the same context.
		activityContext.registerReceiver(receiver, intentFilter);		
        
        
        // A missing or blank stored index is sent as "0", so lastIdx always carries a value.
        String s_lastIdx = appGlobal.getPref("sys_lastIdx");
        if (s_lastIdx.equals(""))
        	s_lastIdx = "0";
        ApiRequest apiRequestLogin = new ApiRequest();
        com.loopj.android.http.RequestParams params2 = new com.loopj.android.http.RequestParams();
        params2.put("lastIdx", s_lastIdx);
        // The reply is delivered to handler, a LogonHandler built with this activity.
        apiRequestLogin.request(activityContext, 261, params2, handler);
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
     * Despite being called before the image code, this only sets timestamp from the current time
     * and prints it.
     */
    private void initImageOptions() {

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		Date curDate = new Date();//获取当前时间
		System.out.println(sdf.format(curDate)); // 输出已经格式化的现在时间（24小时制）
		timestamp = sdf.format(curDate).toString();
	}

	/**
	 * Three fixed pages. The title at index i in tabTitles labels the fragment that getItem(i)
	 * creates.
	 */
	public class TabPagerAdapter extends FragmentPagerAdapter {

		private String[] tabTitles = { "动态", "最近访问", "附近"};

		public TabPagerAdapter(FragmentManager fm) {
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
			BaseTradeFragment tradeFragment = null;
			// Position 0, 1 or 2 picks one of the three fragment types, each built with its own
			// position. getCount returns 3, so no other position is requested.
			if (position == 0)
				tradeFragment = txtlistFragement.newInstance(position);
			else if (position == 1)
				tradeFragment = txtrecentFragement.newInstance(position);
			else if (position == 2)
				tradeFragment = txtlocalFragement.newInstance(position);
			
			return tradeFragment;
		}

	}
	
    /**
     * Created with the activity object, before onCreate runs, so it already exists when the
     * request in onCreate is sent.
     */
    public Handler handler = new LogonHandler(this);
	
	@Override
    public void onClick(View v) {
		Intent intent;
		
        switch(v.getId()) {
        	case R.id.btnBack:
        		finish();
        		break;
        		
        	case R.id.loOption:
        		intent = new Intent(activityContext,sysInfoActivity.class);
        		// Request code 21 is the one onActivityResult checks to clear the mark.
        		startActivityForResult(intent, 21);
        		break; 
        		
        	case R.id.i_input:
        		startActivity(new Intent(activityContext, txtmainInputActivity.class));
        		break;        		
        		
        	default: break;
        }
    }
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// The mark is hidden for any result code, including a cancelled return.
		if(requestCode==21) {
        	markView.setVisibility(View.GONE);
        }
	}
	
	@Override
	public void onDestroy() {
		// Null only if onCreate never reached the registration.
		if (receiver != null)
			activityContext.unregisterReceiver(receiver);
		super.onDestroy();
	}
	
    public class MyBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context,
				Intent intent) {
			// Intent and action are null-checked before the action is compared with the one the
			// filter was registered for.
			if (intent != null) {
				String action = intent.getAction();
				if (null != action) {
					if (action.equals("com.star.carcard.action.SYS_PUSH_SOBY")) {
						markView.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}    

}
