/*
 * Saves four wheel positions from privateSettingActivity into myglobal once a scroll stops. The
 * first two wheels give the start hour and minute, and the last two give the end hour and minute.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelScrollListener;
import org.selrivo.wheel.widget.WheelView;

class WheelSettingListener implements OnWheelScrollListener
{
    final privateSettingActivity activity;
    private final WheelView wheelFirst;
    private final WheelView wheelSecond;
    private final WheelView wheelThird;
    private final WheelView wheelFourth;

    WheelSettingListener(privateSettingActivity privatesettingactivity, WheelView firstView, WheelView secondView, WheelView thirdView, WheelView fourthView)
    {
        activity = privatesettingactivity;
    	this.wheelFirst = firstView;
     	this.wheelSecond = secondView;
     	this.wheelThird = thirdView;
     	this.wheelFourth = fourthView;
    }

    @Override
	public void onScrollingStarted(WheelView wheelview)
    {
        // The flag is raised for the whole scroll and cleared in onScrollingFinished.
        activity.pendingLoad = true;
    }

    @Override
	public void onScrollingFinished(WheelView wheelview)
    {
        // All four wheels are read whichever one scrolled, so myglobal receives a full start and
        // end pair each time; pendingSave is true only while the four values are assigned.
        activity.pendingLoad = false;
        activity.pendingSave = true;
        activity.myglobal.startHour = wheelFirst.getCurrentItem();
        activity.myglobal.startMinute = wheelSecond.getCurrentItem();
        activity.myglobal.endHour = wheelThird.getCurrentItem();
        activity.myglobal.endMinute = wheelFourth.getCurrentItem();
        activity.pendingSave = false;
    }
}
