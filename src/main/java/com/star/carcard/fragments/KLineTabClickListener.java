/*
 * On a tab click, re-requests chart data for the period already stored in global.chartPeriod; this
 * class never changes the period itself.
 */
package com.star.carcard.fragments;

import android.view.View;

class KLineTabClickListener implements View.OnClickListener {
    final KLineFragment fragment;

    KLineTabClickListener(final KLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.requestData(fragment.global.chartPeriod);
    }
}
