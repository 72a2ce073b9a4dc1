/*
 * Passes the new wheel index to loadDistricts unless extraFlag is set. During a scroll extraFlag
 * is held, and ShopRegisterWheelStateListener makes one call when scrolling stops.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.OnWheelChangedListener;

class ShopRegisterWheelValueListener implements OnWheelChangedListener {
    final shopRegisterActivity activity;

    ShopRegisterWheelValueListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!activity.extraFlag) {
            activity.loadDistricts(newValue);
        }
    }
}
