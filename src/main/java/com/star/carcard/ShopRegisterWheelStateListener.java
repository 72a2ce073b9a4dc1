package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.OnWheelScrollListener;

class ShopRegisterWheelStateListener implements OnWheelScrollListener {
    final shopRegisterActivity activity;

    ShopRegisterWheelStateListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * onScrollingStarted sets extraFlag to hold off district loads. onScrollingFinished clears it
     * and loads districts once, for cityWheel.getCurrentItem().
     */
    public void onScrollingStarted(WheelView wheel) {
        activity.extraFlag = true;
    }

    public void onScrollingFinished(WheelView wheel) {
        activity.extraFlag = false;
        activity.loadDistricts(activity.cityWheel.getCurrentItem());
    }
}
