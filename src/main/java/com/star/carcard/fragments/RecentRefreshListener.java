/*
 * Handles both pull directions on a txtrecentFragement list. Each direction sends API request 146
 * through the fragment's requestHandler, with the page to fetch placed in global.requestId.
 * Pulling down restarts at page "1" and flags a refresh. Pulling up asks for the next pageNumber,
 * but only when hasMore is set. When a pull cannot proceed, it calls AppUtils.refreshListDelayed
 * on the list instead of sending a request.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class RecentRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    
    final txtrecentFragement fragment;

    RecentRefreshListener(txtrecentFragement fg) {
        fragment = fg;
    }
    
    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // A pull-down while busy does not start a second request; the list's refresh state is
        // handed to refreshListDelayed instead.
        if (fragment.isBusy()) {
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
        } else {
            // hasMore is cleared before the reload, so a pull-up is refused until something sets
            // hasMore again.
            fragment.hasMore = false;
            fragment.setBusy(true);
            fragment.page = "1";
            fragment.global.requestId = fragment.page;
            ApiRequest req = new ApiRequest();
            // The refresh flag on the request marks this as a reload from the first page rather
            // than an appended page.
            req.refresh = true;
            req.request(fragment.context, 146, null, 
                    fragment.requestHandler);
            if (fragment.progressLayout != null) {
                fragment.progressLayout.setVisibility(View.VISIBLE);
            }
            fragment.refreshing = true;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if ((!fragment.hasMore) || fragment.isBusy()) {
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
        } else {
            fragment.setBusy(true);
            // pageNumber is advanced before the request is sent. For example, if the last page
            // fetched was 1, this asks for "2".
            fragment.pageNumber++;
            fragment.global.requestId = Integer.toString(fragment.pageNumber);
            ApiRequest req = new ApiRequest();
            req.request(fragment.context, 146, null, 
                    fragment.requestHandler);
        }
    }

}
