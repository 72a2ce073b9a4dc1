/*
 * Keeps the activity's currentPage equal to the page last selected, by swipe or by
 * BannerAutoScrollTask, so auto-scrolling continues from there; scroll events are ignored.
 */
package com.star.carcard;

import android.support.v4.view.ViewPager;

class ShangchengPageChangeListener implements ViewPager.OnPageChangeListener {
	final TabShangchengActivity activity;
	ShangchengPageChangeListener(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}
}
