/*
 * Keeps the account screen's photoPending flag true while a wheel is being scrolled, and once
 * scrolling stops it clears the flag and rebuilds the city wheel for the province wheel's current
 * item.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelScrollListener;
import org.selrivo.wheel.widget.WheelView;

class AccountWheelListener2 implements OnWheelScrollListener{
final AccountActivity activity;
 
 AccountWheelListener2(AccountActivity activity) {
   this.activity = activity;
 }
 // 拖动
	@Override
	public void onScrollingStarted(WheelView wheel) {
		activity.photoPending = true;
	
	}
 // 结束拖动	
	@Override
	public void onScrollingFinished(WheelView wheel) {
		activity.photoPending = false;
		activity.loadCityWheel(activity.provinceWheel.getCurrentItem());
	}

}
