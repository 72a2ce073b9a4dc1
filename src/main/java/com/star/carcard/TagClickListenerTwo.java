/*
 * Passes the clicked view's String tag to the detail screen's share, behaving the same as
 * TagClickListener.
 */
package com.star.carcard;

import android.view.View;

class TagClickListenerTwo implements View.OnClickListener {
    final txtdetailActivity activity;

    TagClickListenerTwo(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tagstring = (String) v.getTag();
        activity.share(tagstring);
    }
}
