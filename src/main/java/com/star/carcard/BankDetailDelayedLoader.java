/*
 * Runnable that, each time it runs, calls sendRequest(203) on the detail activity passed to its
 * constructor.
 */
package com.star.carcard;

/**
 * 发起详情数据请求
 *
 */

class BankDetailDelayedLoader implements Runnable {

    private final virtualBankDetailActivity detailActivity;

    BankDetailDelayedLoader(virtualBankDetailActivity activity) {
        detailActivity = activity;
    }

    @Override
    public void run() {
        detailActivity.sendRequest(203);
    }

}
