/*
 * Mirrors the chosen spinner position into spinnerView by setting its selected index, then calls
 * invalidate() so it redraws. Clearing the selection changes nothing.
 */
package com.star.carcard;

import android.view.View;
import android.widget.AdapterView;

class YangcheSpinnerListener implements AdapterView.OnItemSelectedListener {
    final yangcheDetailActivity activity;

    YangcheSpinnerListener(yangcheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> av, View view, int position, long id) {
        activity.spinnerView.setSelectedIndex(position);
        activity.spinnerView.invalidate();
    }

    @Override
    public void onNothingSelected(AdapterView<?> av) {
    }
}
