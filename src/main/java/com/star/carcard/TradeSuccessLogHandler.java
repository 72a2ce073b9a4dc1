/*
 * Handles command 239, a page of successful trade records for myTradeSuccessLogActivity, the same
 * way TradeLogHandler handles command 237. Content "666" only sets the ta_logon preference to "1".
 * Otherwise it is set to "0", and a null activityContext drops the reply after clearing the thread
 * flag.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class TradeSuccessLogHandler extends Handler {
    final myTradeSuccessLogActivity activity;

    TradeSuccessLogHandler(myTradeSuccessLogActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int commandType = message.getData().getInt("type");
        int resultCode = message.getData().getInt("state");
        String resultContent = message.getData().getString("content");
        if (!resultContent.equals("666")) {
            activity.appGlobal.setPref("ta_logon", "0");
            if (activity.activityContext == null) {
                activity.setThreadFlag(false);
            }else{
                switch (commandType) {
                case 239:
                    if (activity.progressSection != null) {
                        activity.progressSection.setVisibility(View.GONE);
                    }
                    activity.setThreadFlag(false);
                    activity.refreshList.onRefreshComplete();
                    // Failure undoes the pageNumber++ from TradeSuccessLogRefreshListener unless
                    // loading marks a full reload; for example, a failed request for page 2 sets
                    // pageNumber back to 1.
                    if (resultCode == 1) {
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        if (!activity.loading) {
                            activity.pageNumber--;
                        }
                        activity.loading = false;
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        if (!activity.loading) {
                            activity.pageNumber--;
                        }
                        activity.loading = false;
                    } else if (resultCode == 0) {
                        // loading decides between replacing and appending. tradeRecordList is
                        // emptied after copying so records are not added twice, and hasBroker then
                        // takes hasMorePage to allow or block the next pull-up.
                        if (activity.loading) {
                            activity.tradeList.clear();
                            activity.loading = false;
                            activity.pageNumber = 1;
                        }
                        activity.tradeList.addAll(activity.appGlobal.tradeRecordList);
                        activity.appGlobal.tradeRecordList.clear();
                        activity.adapter.notifyDataSetChanged();
                        activity.hasBroker = activity.appGlobal.hasMorePage;
                    }
                    break;
                }
            }
        } else {
            activity.appGlobal.setPref("ta_logon", "1");
        }
    }
}
