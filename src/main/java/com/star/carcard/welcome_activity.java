/*
 * Shows the first-run welcome pages in a ViewPager and offers two ways out. WelcomeClickListener
 * handles "立即登录", and this activity's onClick handles "随便看看" by starting WelcomeDelayThread.
 * Request 266 goes through loadStartupConfig, and WelcomeHandler takes its reply. enterApp opens
 * the login screen and closes this one.
 */
package com.star.carcard;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import org.selrivo.ApiRequest;

/**
 * The welcome pages of the first run (splashActivity opens it). "立即登录" waits for the main page data
 * (request 266, WelcomeClickListener) and then opens the login screen; "随便看看" enters the app as a guest
 * (WelcomeDelayThread, then WelcomeHandler type 2).
 */
public class welcome_activity extends Activity implements View.OnClickListener {
	/** One plain page each. */
	static final int[] PAGE_COLORS = { 0xff2f6fb5, 0xff2f9e5b, 0xffe08a1e };

	Context appContext;
	ProgressDialog loadingDialog = null;
	/**
	 * Created with the activity on the main thread, so request replies are handled there.
	 */
	Handler serverHandler = new WelcomeHandler(this);
	/** The page shown (WelcomePageChangeListener) and where the last touch went down (WelcomeTouchListener). */
	int errorCount = 0;
	int retryCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcome_activity);
		appContext = this;

		ViewPager pager = (ViewPager) findViewById(R.id.welcomePager);
		pager.setAdapter(new WelcomePagerAdapter());
		pager.setOnPageChangeListener(new WelcomePageChangeListener(this));
		pager.setOnTouchListener(new WelcomeTouchListener(this));
		findViewById(R.id.btnStart).setOnClickListener(new WelcomeClickListener(this));
		findViewById(R.id.btnBrowse).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Every click on btnBrowse starts a new thread.
		new WelcomeDelayThread(this).start();
	}

	final void loadStartupConfig() {
		// The reply goes to serverHandler.
		new ApiRequest().request(this, 266, null, serverHandler);
	}

	final void enterApp() {
		startActivity(new Intent(appContext, dengluActivity.class));
		// The activity finishes, so back from the login screen does not return to the welcome
		// pages.
		finish();
	}

	/**
	 * Each page is a plain View coloured from PAGE_COLORS, added to the pager when needed and
	 * removed when it goes.
	 */
	class WelcomePagerAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return PAGE_COLORS.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page itself, so a simple identity check matches page and
			// key.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View page = new View(welcome_activity.this);
			page.setBackgroundColor(PAGE_COLORS[position]);
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
