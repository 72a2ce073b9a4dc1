package com.star.carcard;

import com.b.a.a.h;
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
    public void a(PullToRefreshBase refreshView) {
        detailActivity.reloadList();
    }

    @Override
    public void b(PullToRefreshBase refreshView) {
        if (!detailActivity.hasMore || detailActivity.getThread_flag()) {
            AppUtils.completeRefresh(detailActivity.threadFlagLock);
            return;
        }
        detailActivity.setThread_flag(true);
        detailActivity.pageIndex++;
        ((virtualBankDetailActivity)detailActivity).myglobal.requestParam = Integer.toString(detailActivity.pageIndex);
        ApiRequest api = new ApiRequest();
        h pageParams = new h();
        api.isRefresh = false;
        pageParams.a("pageNumber", Integer.toString(detailActivity.pageIndex));
        api.request(((virtualBankDetailActivity)detailActivity).mContext, 273, pageParams, detailActivity.resultHandler);
    }

}
