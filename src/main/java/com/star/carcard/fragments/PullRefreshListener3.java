/*
 * Drives paging for the local talk list from pull gestures. A pull down resets paging to the first
 * page and requests it with the fragment's longitude and latitude. A pull up requests the next
 * page with the same coordinates, but only while the fragment is idle. Both mark the fragment busy
 * before sending, so overlapping requests are refused.
 */
package com.star.carcard.fragments;

import android.view.View;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class PullRefreshListener3 implements PullToRefreshBase.OnRefreshListener2 {
    final txtlocalFragement fragment;

    PullRefreshListener3(txtlocalFragement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // While busy, the gesture goes to AppUtils.refreshListDelayed instead of starting a new
        // request.
        if(this.fragment.isBusy()) {
            AppUtils.refreshListDelayed(this.fragment.pullListView);
        } else {
            // Clearing idle makes pull-up gestures fall through to the delayed-refresh branch
            // until idle is set true again.
            this.fragment.idle = false;
            this.fragment.setBusy(true);
            this.fragment.global.requestId = "1";
            this.fragment.currentPage = "1";
            ApiRequest request = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            request.firstPage = true;
            params.put("longitude", this.fragment.longitude);
            params.put("latitude", this.fragment.latitude);
            request.request(this.fragment.context, 145, params, this.fragment.handler);
            if(this.fragment.progressLayout != null) {
                this.fragment.progressLayout.setVisibility(View.VISIBLE);
            }

            this.fragment.loading = true;
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if(!this.fragment.idle || this.fragment.isBusy()) {
            AppUtils.refreshListDelayed(this.fragment.pullListView);
        } else {
            this.fragment.setBusy(true);
            // The page number is advanced before the request, so from 2 it becomes 3 and "3" is
            // stored as the request id.
            this.fragment.pageNumber++;
            this.fragment.global.requestId = Integer.toString(this.fragment.pageNumber);
            ApiRequest request = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("longitude", this.fragment.longitude);
            params.put("latitude", this.fragment.latitude);
            request.request(this.fragment.context, 145, params, this.fragment.handler);
        }

    }
}
