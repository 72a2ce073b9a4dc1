/*
 * Reacts only to page selection. The selected page index is stored in the activity's errorCount
 * field. Scroll callbacks do nothing.
 */
package com.star.carcard;

import android.support.v4.view.ViewPager;

class WelcomePageChangeListener implements ViewPager.OnPageChangeListener {

	final welcome_activity activity;

	WelcomePageChangeListener(welcome_activity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int i, float v, int i2) {

	}

	@Override
	public void onPageSelected(int i) {
		activity.errorCount = i;
	}

	@Override
	public void onPageScrollStateChanged(int i) {

	}
}
