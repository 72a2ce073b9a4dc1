package com.star.carcard;

import org.selrivo.wheel.widget.WheelView;
import org.selrivo.wheel.widget.OnWheelScrollListener;

class ShopRegisterWheelScrollListener implements OnWheelScrollListener {
    final shopRegisterActivity activity;

    ShopRegisterWheelScrollListener(shopRegisterActivity activity) {
        this.activity = activity;
    }

    /**
     * onScrollingStarted sets busyFlag so each step's change is ignored. onScrollingFinished clears
     * it and loads cities once, for provinceWheel.getCurrentItem().
     */
    public void onScrollingStarted(WheelView wheel) {
        activity.busyFlag = true;
    }

    public void onScrollingFinished(WheelView wheel) {
        activity.busyFlag = false;
        activity.updateCities(activity.provinceWheel.getCurrentItem());
    }
}
