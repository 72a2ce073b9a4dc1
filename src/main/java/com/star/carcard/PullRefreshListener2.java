/*
 * Pull-to-refresh listener for partMainActivity's shop list. Pulling down reloads whichever list
 * recommendMode selects through the activity's own load methods. Pulling up requests the next page
 * with ApiRequest, and the reply reaches activity.responseHandler as type 211 or 202.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class PullRefreshListener2 implements PullToRefreshBase.OnRefreshListener2 {
    final partMainActivity activity;

    PullRefreshListener2(partMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        if (activity.recommendMode)
            activity.loadNearbyShops();
        else
            activity.loadShopList(activity.sortType);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // The thread flag stops a second page request while one is in flight; the reply handler
        // clears it again.
        if (activity.canLoadMore && !activity.getThread_flag()) {
            activity.setThread_flag(true);
            // The page number goes up before the request; e.g. from 1 to 2, sent as "2" in
            // pageNumber and also stored in requestId. A failed append lowers it back.
            activity.pageIndex++;
            activity.myglobal.requestId = Integer.toString(activity.pageIndex);

            final ApiRequest request = new ApiRequest();
            final com.loopj.android.http.RequestParams lRequestParams = new com.loopj.android.http.RequestParams();
            request.showProgress = false;
            lRequestParams.put("pageNumber", Integer.toString(activity.pageIndex));
            lRequestParams.put("shopKindIdx", "7");
            if (activity.recommendMode) {
                request.request(activity.mContext, 211, lRequestParams, activity.responseHandler);
            } else {
                // Only the vendor list request carries the sort type.
                lRequestParams.put("type", activity.sortType);
                request.request(activity.mContext, 202, lRequestParams, activity.responseHandler);
            }
        } else {
            // Reached when there are no more pages or a request is running; no request is sent
            // then.
            AppUtils.refreshListDelayed(activity.pullToRefreshList);
        }
    }
}
