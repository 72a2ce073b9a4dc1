package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

/**
 * Both refresh callbacks of the local talk list: a restarts from page "1", b asks for the next
 * page. Both send request 145 with the stored coordinates.
 */
class PullRefreshListener3 implements PullToRefreshBase.f {
    final txtlocalFragement fragment;

    PullRefreshListener3(txtlocalFragement fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void a(PullToRefreshBase refreshView) {
        // While a request is running, no second request is sent. The list is only passed to
        // refreshListDelayed.
        if(this.fragment.isBusy()) {
            AppUtils.refreshListDelayed(this.fragment.pullListView);
        } else {
            // Clearing idle keeps b from loading more pages until something sets it back.
            this.fragment.idle = false;
            this.fragment.setBusy(true);
            this.fragment.global.requestValue = "1";
            this.fragment.currentPage = "1";
            ApiRequest request = new ApiRequest();
            com.b.a.a.h params = new com.b.a.a.h();
            request.firstPage = true;
            params.a("longitude", this.fragment.longitude);
            params.a("latitude", this.fragment.latitude);
            request.send(this.fragment.context, 145, params, this.fragment.handler);
            if(this.fragment.progressLayout != null) {
                this.fragment.progressLayout.setVisibility(0);
            }

            this.fragment.loading = true;
        }
    }

    @Override
    public void b(PullToRefreshBase refreshView) {
        // Paging needs idle set and no request in flight. pageNumber only advances when a request
        // is actually sent.
        if(!this.fragment.idle || this.fragment.isBusy()) {
            AppUtils.refreshListDelayed(this.fragment.pullListView);
        } else {
            this.fragment.setBusy(true);
            this.fragment.pageNumber++;
            // For example, pageNumber 2 becomes 3, and "3" goes out through requestValue.
            this.fragment.global.requestValue = Integer.toString(this.fragment.pageNumber);
            ApiRequest request = new ApiRequest();
            com.b.a.a.h params = new com.b.a.a.h();
            params.a("longitude", this.fragment.longitude);
            params.a("latitude", this.fragment.latitude);
            request.send(this.fragment.context, 145, params, this.fragment.handler);
        }

    }
}
