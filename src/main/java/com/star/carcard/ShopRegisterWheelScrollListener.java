package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.d;

class ShopRegisterWheelScrollListener implements d {
    final shopRegisterActivity activity;

    ShopRegisterWheelScrollListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * a sets busyFlag so each step's change is ignored. b clears it and loads cities once, for
     * provinceWheel.d().
     */
    public void a(WheelView wheel) {
        activity.busyFlag = true;
    }

    public void b(WheelView wheel) {
        activity.busyFlag = false;
        activity.updateCities(activity.provinceWheel.d());
    }
}
