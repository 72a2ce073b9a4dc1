package com.star.carcard.fragments;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;
import com.b.a.a.h;

/**
 * Pull callbacks for the pending-order list, which is requested with orderStatus "0".
 */
class OrderListRefreshListener implements PullToRefreshBase.f {
    final dingdanFrag2 fragment;

    OrderListRefreshListener(dingdanFrag2 fg) {
        fragment = fg;
    }

    @Override
    public void a(PullToRefreshBase arg0)  {
        // Reloads only when idle. Otherwise refreshListDelayed is called on the list instead.
        if(!fragment.isBusy()) {
            fragment.loadOrders();
        }
        else
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
    }

    @Override
    public void b(PullToRefreshBase arg0) {
        // No more pages, or a request already running: pageNumber is not advanced and nothing is
        // sent.
        if(fragment.firstLoad == false || fragment.isBusy())
        {
            AppUtils.refreshListDelayed(fragment.pullRefreshList);
            return ;
        }

        fragment.setBusy(true);

        fragment.pageNumber++;
        ApiRequest postData = new ApiRequest();
        h params = new h();
        params.a("orderStatus", "0");
        params.a("pageNumber", Integer.toString(fragment.pageNumber));

        postData.send(fragment.context, 254, params, fragment.responseHandler);
    }
}
