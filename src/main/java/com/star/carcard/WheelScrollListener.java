/*
 * Makes a tap on a wheel item scroll that wheel to the tapped item, with the animate flag set to
 * true.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelClickedListener;
import org.selrivo.wheel.widget.WheelView;

class WheelScrollListener implements OnWheelClickedListener {
    final privateSettingActivity activity;

    WheelScrollListener(privateSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void onItemClicked(WheelView wheel, int roll) {
        wheel.setCurrentItem(roll, true);
    }
}
