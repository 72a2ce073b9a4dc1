/*
 * Shows currentPage on the banner pager with animation and then advances it, wrapping to page 0
 * once it reaches topList's size.
 */
package com.star.carcard;

class BannerAutoScrollTask implements Runnable {
	final BannerMessageCallback callback;
	BannerAutoScrollTask(BannerMessageCallback callback) {
		this.callback = callback;
	}
	
	
	public void run() {
		if (callback.activity.currentPage == callback.activity.topList.size()) {
			callback.activity.currentPage = 0;
		}
		callback.activity.topViewPager.setCurrentItem(callback.activity.currentPage, true);
		callback.activity.currentPage ++;	
	}
}
