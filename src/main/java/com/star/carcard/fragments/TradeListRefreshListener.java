/*
 * The pull-to-refresh callback for TradeListFragment2. While a request is pending, it only calls
 * stopRefreshDelayed. Otherwise, if the activity has a parent, it stamps the last-updated label
 * with the current date and time, sets busy and sends request 243 to the fragment's handler.
 * TradeListHandler completes the refresh when the reply arrives.
 */
package com.star.carcard.fragments;

import android.text.format.DateUtils;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;

class TradeListRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final TradeListFragment2 owner;

    TradeListRefreshListener(final TradeListFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        if (owner.isBusy()) {
            // stop refreshing
            owner.stopRefreshDelayed(owner.pullListView);
        } else {
            if (owner.getActivity() == null || owner.getActivity().getParent() == null) {
                return;
            }

            // update the label.
            String label = DateUtils.formatDateTime(owner.getActivity().getApplicationContext(), System.currentTimeMillis(), DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
            refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

            // Do a network request to refresh the list
            owner.setBusy(true);
            ApiRequest r = new ApiRequest();
            r.longitude = "";
            // Unlike loadData, this path does not show the progress overlay.
            r.request(owner.context, 243, null, owner.handler);
        }
    }
}
