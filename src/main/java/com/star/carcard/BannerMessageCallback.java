/*
 * Each message posts a BannerAutoScrollTask onto the pager's UI queue; returning false lets the
 * Handler's own handleMessage run as well.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;

class BannerMessageCallback implements Handler.Callback {
	final TabShangchengActivity activity;
	BannerMessageCallback(TabShangchengActivity activity) {
		this.activity = activity;
	}
	
	
	public boolean handleMessage(Message msg) {
		activity.topViewPager.post(new BannerAutoScrollTask(this));
		return false;
	}
}
