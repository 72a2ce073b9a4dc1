/*
 * Drives the pull-to-refresh order list of dingdanFrag1. A pull-down calls loadOrders unless a
 * request is running. A pull-up sends request 253 for the next page only when firstLoad allows
 * more pages and the fragment is not busy. When a request is skipped, either way, the list is
 * handed to AppUtils.refreshListDelayed instead.
 */
package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class OrderRefreshListener implements com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2
{

    final dingdanFrag1 owner;
    OrderRefreshListener(dingdanFrag1 ofrag)
    {
        this.owner = ofrag;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView)
    {
        if(owner.isBusy())
        {
            AppUtils.refreshListDelayed(owner.refreshList);
        }else{
            owner.loadOrders();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView)
    {
        if(owner.firstLoad && !owner.isBusy())
        {
            owner.setBusy(true);
            // pageNumber is raised before sending; DingdanMessageHandler lowers it again if this
            // page fails to load.
            owner.pageNumber++;
            ApiRequest request = new ApiRequest();
            com.loopj.android.http.RequestParams params = new com.loopj.android.http.RequestParams();
            params.put("orderStatus", "-1");
            params.put("pageNumber", Integer.toString(owner.pageNumber));
            request.request(owner.context, 253, params, owner.handler);
        }else{
            AppUtils.refreshListDelayed(owner.refreshList);
        }
    }

}
