/*
 * Copies the four time wheels into myglobal whenever any of them changes. The first two wheels
 * hold the start hour and minute, the last two the end hour and minute. The current items of all
 * four wheels are read, so which wheel fired and its old and new values make no difference.
 */
package com.star.carcard;

import org.selrivo.wheel.widget.OnWheelChangedListener;
import org.selrivo.wheel.widget.WheelView;

class WheelChangeListener implements OnWheelChangedListener {
    final privateSettingActivity activity;

    private final WheelView firstWheel;
    private final WheelView secondWheel;
    private final WheelView thirdWheel;
    private final WheelView fourthWheel;

    WheelChangeListener(privateSettingActivity activity, WheelView wv1, WheelView wv2, WheelView wv3, WheelView wv4){
        this.activity = activity;
        this.firstWheel = wv1;
        this.secondWheel = wv2;
        this.thirdWheel = wv3;
        this.fourthWheel = wv4;
    }

    @Override
    public void onChanged(WheelView wheelView, int oldValue, int newValue) {
        // While pendingLoad is set, wheel changes are not copied into myglobal.
        if (!activity.pendingLoad) {
            // pendingSave is true only while the four values are being copied and is false again
            // after.
            activity.pendingSave = true;

            activity.myglobal.startHour = firstWheel.getCurrentItem();
            activity.myglobal.startMinute = secondWheel.getCurrentItem();
            activity.myglobal.endHour = thirdWheel.getCurrentItem();
            activity.myglobal.endMinute = fourthWheel.getCurrentItem();

            activity.pendingSave = false;
        }
    }
}
