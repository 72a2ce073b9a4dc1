/*
 * Drives oderFragment1's pull-to-refresh member list through request 201, passing pageNumber and
 * the fragment's cityName. Pulling down asks for page 1 with isLoading set, so
 * OderFragment1Handler replaces the list. Pulling up raises currentPage and asks for that page to
 * append. Both directions send nothing while busy, and a pull-up also needs canLoadMore.
 */
package com.star.carcard.fragments;

import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.loopj.android.http.RequestParams;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class OderFragment1RefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final oderFragment1 fragment;

    OderFragment1RefreshListener(oderFragment1 fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (fragment.isBusy()) {
            // No request is sent, so no reply will call onRefreshComplete. The list goes to
            // AppUtils.refreshListDelayed instead.
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
            return;
        }
        //如果不在加载中，获取第一页

        fragment.canLoadMore = false;

        // canLoadMore is cleared and busy is set, which stops a pull-up until the first-page reply
        // sets canLoadMore from the server.
        fragment.setBusy(true);

        ApiRequest api = new ApiRequest();
        RequestParams params = new RequestParams();
        // This request is marked as a refresh on the ApiRequest, unlike the pull-up requests.
        api.isRefresh = true;
        params.put("pageNumber", "1");

        params.put("cityName",fragment.cityName);

        api.request(fragment.context, 201,
                params, fragment.handler);
        if (fragment.progressLayout != null)
        {
            fragment.progressLayout.setVisibility(View.VISIBLE);
        }
        // Tells OderFragment1Handler to replace the members and reset currentPage to 1, and keeps
        // a failure from lowering currentPage.
        fragment.isLoading = true;
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        if (fragment.canLoadMore && !fragment.isBusy()) {
            fragment.setBusy(true);

            // For example, currentPage 2 becomes 3 and "3" is sent. The handler restores 2 if the
            // request fails.
            ++fragment.currentPage;
            ApiRequest api = new ApiRequest();
            RequestParams params = new RequestParams();
            params.put("pageNumber", Integer.toString(fragment.currentPage));
            params.put("cityName",fragment.cityName);
            api.request(fragment.context, 201,
                    params, fragment.handler);
        }
        else {
            // No request is sent, so the list goes to AppUtils.refreshListDelayed to end the pull.
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
        }
    }
}
