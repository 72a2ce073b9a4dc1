package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.d;

class ShopRegisterWheelStateListener implements d {
    final shopRegisterActivity activity;

    ShopRegisterWheelStateListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * a sets extraFlag to hold off district loads. b clears it and loads districts once, for
     * cityWheel.d().
     */
    public void a(WheelView wheel) {
        activity.extraFlag = true;
    }

    public void b(WheelView wheel) {
        activity.extraFlag = false;
        activity.loadDistricts(activity.cityWheel.d());
    }
}
