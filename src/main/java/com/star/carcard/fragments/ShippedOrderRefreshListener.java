/*
 * Pull-to-refresh callbacks for dingdanFrag3. Pulling down reloads through loadOrders, and pulling
 * up requests the next page of status-"2" orders as type 255, which ShippedOrderListHandler
 * merges. While the fragment is busy, or on pull-up when firstLoad is false,
 * AppUtils.refreshListDelayed is called instead of sending anything.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import com.loopj.android.http.RequestParams;

class ShippedOrderRefreshListener implements PullToRefreshBase.OnRefreshListener2 {
    final dingdanFrag3 fragment;

    ShippedOrderRefreshListener(dingdanFrag3 fg) {
        fragment = fg;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase arg0)  {
        if(!fragment.isBusy()) {
            fragment.loadOrders();
        }
        else
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase arg0) {
        if(fragment.firstLoad == false || fragment.isBusy())
        {
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
            return ;
        }

        // Busy is set and pageNumber advanced before sending; a failed reply moves pageNumber
        // back.
        fragment.setBusy(true);

        fragment.pageNumber++;
        ApiRequest postData = new ApiRequest();
        RequestParams params = new RequestParams();
        params.put("orderStatus", "2");
        params.put("pageNumber", Integer.toString(fragment.pageNumber));

        postData.request(fragment.context, 255, params, fragment.responseHandler);
    }
}
