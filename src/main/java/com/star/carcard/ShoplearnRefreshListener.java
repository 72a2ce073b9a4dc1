/*
 * Starts review-list requests when the detail screen's list is pulled. Pull-down always asks for
 * page 1, and pull-up asks for the next page only while canLoad is set. Both set the thread flag
 * first, so a second pull is turned away until ShoplearnDetailHandler's type 203 branch handles
 * the reply and clears it.
 */
package com.star.carcard;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class ShoplearnRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    ShoplearnRefreshListener(final shoplearnDetail shoplearndetail) {
        this.detail = shoplearndetail;
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase ptrBase) {
        // While a request is in flight, the pull is handed to AppUtils.refreshListDelayed and no
        // new request is sent.
        if (this.detail.getThread_flag()) {
            AppUtils.refreshListDelayed(this.detail.pullListView);
            return;
        }
        // canLoad is cleared so no pull-up can start until the page 1 reply sets it again.
        this.detail.canLoad = false;
        this.detail.setThread_flag(true);
        final ApiRequest apiRequest = new ApiRequest();
        final RequestParams requestParams = new RequestParams();
        requestParams.put("pageNumber", "1");
        // A request is sent only when callType is "10", with talkIdx passed as venderIdx.
        // requesting is marked afterwards, which the handler uses to replace the list instead of
        // appending.
        if (this.detail.callType.equals("10")) {
            requestParams.put("venderIdx", this.detail.talkIdx);
            apiRequest.request(this.detail.mContext, 203, requestParams, this.detail.handler);
        }
        this.detail.requesting = true;
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase ptrBase) {
        if (this.detail.canLoad && !this.detail.getThread_flag()) {
            this.detail.setThread_flag(true);
            // pageNumber is raised before the reply arrives, for example from 2 to 3. The handler
            // lowers it again if that page fails.
            this.detail.pageNumber++;
            final ApiRequest apiRequest = new ApiRequest();
            final RequestParams requestParams = new RequestParams();
            requestParams.put("pageNumber", Integer.toString(this.detail.pageNumber));
            if (this.detail.callType.equals("10")) {
                requestParams.put("venderIdx", this.detail.talkIdx);
                apiRequest.request(this.detail.mContext, 203, requestParams, this.detail.handler);
            }
        } else {
            AppUtils.refreshListDelayed(this.detail.pullListView);
            return;
        }
    }

    final shoplearnDetail detail;
}
