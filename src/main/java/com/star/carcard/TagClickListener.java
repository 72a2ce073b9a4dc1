/*
 * Shares using the clicked view's tag, which must be a String or the cast throws
 * ClassCastException.
 */
package com.star.carcard;

import android.view.View;

class TagClickListener implements View.OnClickListener {
    final txtdetailActivity activity;

    TagClickListener(txtdetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String tagstring = (String) v.getTag();
        activity.share(tagstring);
    }
}
