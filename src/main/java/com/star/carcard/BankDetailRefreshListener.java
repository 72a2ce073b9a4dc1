/*
 * Pull-to-refresh callbacks for the bank detail list: pulling down hands off to reloadList, and
 * pulling up loads the next page through request 273, answered by the activity's resultHandler.
 */
package com.star.carcard;

import com.loopj.android.http.RequestParams;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

/**
 * PullToRefreshListView 回调处理
 *
 */

class BankDetailRefreshListener implements PullToRefreshBase.OnRefreshListener2 {

    private final virtualBankDetailActivity detailActivity;

    BankDetailRefreshListener(virtualBankDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        detailActivity.reloadList();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With no further pages, or while the thread flag shows a load in flight, the pull only
        // ends via refreshListDelayed and no request is sent.
        if (!detailActivity.hasMore || detailActivity.getThread_flag()) {
            AppUtils.refreshListDelayed(detailActivity.pullList);
            return;
        }
        detailActivity.setThread_flag(true);
        // The flag is set first so a second pull waits. The page then advances, e.g. 1 to 2, and
        // goes out as both requestId and pageNumber.
        detailActivity.pageIndex++;
        detailActivity.myglobal.requestId = Integer.toString(detailActivity.pageIndex);
        ApiRequest api = new ApiRequest();
        RequestParams pageParams = new RequestParams();
        api.isRefresh = false;
        pageParams.put("pageNumber", Integer.toString(detailActivity.pageIndex));
        api.request(detailActivity.mContext, 273, pageParams, detailActivity.resultHandler);
    }

}
