/*
 * Passes the new wheel index to updateCities unless busyFlag is set. During a scroll busyFlag is
 * held, and ShopRegisterWheelScrollListener makes one call when scrolling stops.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.OnWheelChangedListener;

class ShopRegisterWheelChangedListener implements OnWheelChangedListener {
    final shopRegisterActivity activity;

    ShopRegisterWheelChangedListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        if (!activity.busyFlag) {
            activity.updateCities(newValue);
        }
    }
}
