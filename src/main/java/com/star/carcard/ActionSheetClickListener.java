/*
 * Handles a tap on an action-sheet option. It reads the view's String tag as an index and stores
 * it in selectedIndex, then starts the exit animation with 201.
 */
package com.star.carcard;

import android.view.View;

import org.selrivo.AppUtils;

class ActionSheetClickListener implements View.OnClickListener {
    final ActionSheetActivity activity;

    ActionSheetClickListener(ActionSheetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        String tag = (String)v.getTag();
        int index = AppUtils.toInt(tag);
        activity.selectedIndex = index;
        activity.animateOut(201);
    }
}
