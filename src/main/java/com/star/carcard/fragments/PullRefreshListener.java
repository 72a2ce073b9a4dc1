/*
 * Handles a pull-to-refresh on TradeListFragment's list by sending request type 241 through
 * fragment.handler, or by ending the pull when the fragment is busy.
 */
package com.star.carcard.fragments;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener {

    final TradeListFragment fragment;

    PullRefreshListener(TradeListFragment f) {
        fragment = f;
    }

    @Override
    public void onRefresh(PullToRefreshBase paramPullToRefreshBase) {

        if (fragment.isBusy()) {

            // A request is already running, so the indicator is stopped instead of sending
            // another.
            fragment.stopRefreshDelayed(fragment.pullList);

        } else {

            // Refreshes only when the activity exists and has a parent activity; the label shows
            // the current date and time, abbreviated.
            if (fragment.getActivity() != null && fragment.getActivity().getParent() != null) {
                String label = DateUtils.formatDateTime(fragment.getActivity().getApplicationContext(), System.currentTimeMillis(),
                        DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
                paramPullToRefreshBase.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                fragment.setBusy(true);

                ApiRequest api = new ApiRequest();
                api.longitude = "";
                api.request(fragment.context, 241, null, fragment.handler);
            }
        }

    }
}
