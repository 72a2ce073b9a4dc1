/*
 * Wheel change listener tied to a privateSettingActivity that does nothing on change. The chosen
 * times are read only when a scroll finishes, in WheelSettingListener.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelChangedListener;
import org.selrivo.wheel.widget.WheelView;

class EmptyWheelChangedListener implements OnWheelChangedListener
{
    final privateSettingActivity activity;

    EmptyWheelChangedListener(privateSettingActivity privatesettingactivity)
    {
        activity = privatesettingactivity;
    }

    @Override
	public void onChanged(WheelView wheelview, int i, int j)
    {
    }
}
