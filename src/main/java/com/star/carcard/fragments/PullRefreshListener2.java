/*
 * Drives list paging: a pull down requests page 1 and a pull up requests currentPage+1, both as
 * type 215 sent to fragment.handler, where FragmentHandler replaces or appends items. The busy
 * flag blocks overlapping requests; when a pull is blocked, AppUtils.refreshListDelayed is called
 * on the list instead.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import com.loopj.android.http.RequestParams;

class PullRefreshListener2  implements PullToRefreshBase.OnRefreshListener2
{
    final suoFragment1 fragment;

    PullRefreshListener2(suoFragment1 fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (fragment.isBusy()) {
            AppUtils.refreshListDelayed(fragment.pullListView);
            return;
        }

        // 下拉刷新
        fragment.initialLoad = false;
        // initialLoad is cleared so pull-ups stay disabled until the page-1 reply sets it from
        // hasMorePage2.
        fragment.setBusy(true);

        ApiRequest req = new ApiRequest();
        RequestParams params = new RequestParams();
        req.showProgress = true;

        params.put("pageNumber","1");
        params.put("shopKindIdx",fragment.kindId);
        req.request(fragment.context, 215, params, fragment.handler);

        if (fragment.progressLayout!=null) fragment.progressLayout.setVisibility(View.VISIBLE);
        // loading true tells the reply handler to replace items and reset currentPage instead of
        // appending.
        fragment.loading = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // 上拉装载更多
        if (fragment.initialLoad && !fragment.isBusy()) {
            fragment.setBusy(true);

            // The page advances before the reply arrives, and FragmentHandler rolls it back on
            // failure; for example, currentPage 1 becomes 2 and pageNumber is sent as "2".
            fragment.currentPage++;
            ApiRequest req = new ApiRequest();

            RequestParams params = new RequestParams();
            params.put("pageNumber", Integer.toString(fragment.currentPage));
            params.put("shopKindIdx",fragment.kindId);
            req.request(fragment.context, 215, params, fragment.handler);
        } else {
            AppUtils.refreshListDelayed(fragment.pullListView);
        }
    }
}
