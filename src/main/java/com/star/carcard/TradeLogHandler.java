/*
 * Handles replies for the trade log screen: command 237 brings a page of trade records, and
 * command 238 the result of withdrawing one order. Content "666" only sets the ta_logon preference
 * to "1". Otherwise ta_logon becomes "0", and if activityContext is null the reply is dropped
 * after clearing the thread flag, so the busy flag does not stay set. pageNumber and hasBroker are
 * shared with TradeLogRefreshListener, which increments pageNumber before a page request and
 * checks hasBroker before asking for more.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.items.TradeOrder;

class TradeLogHandler extends Handler {
    final myTradeLogActivity activity;

    TradeLogHandler(myTradeLogActivity owner) {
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
                case 237:
                    if (activity.progressSection != null) {
                        activity.progressSection.setVisibility(View.GONE);
                    }
                    activity.setThreadFlag(false);
                    activity.refreshList.onRefreshComplete();
                    // A failed append undoes TradeLogRefreshListener's pageNumber++; for example,
                    // a failed request for page 4 leaves pageNumber at 3. When loading is set, the
                    // request was a full reload, so the counter is left as is.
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
                        // With loading set, the shown list is replaced and paging restarts at 1;
                        // otherwise the new records are appended. The global tradeRecordList is
                        // cleared after copying, so the next reply does not add the same records
                        // twice.
                        if (activity.loading) {
                            activity.tradeList.clear();
                            activity.loading = false;
                            activity.pageNumber = 1;
                        }
						activity.tradeList.addAll(activity.appGlobal.tradeRecordList);
                        activity.appGlobal.tradeRecordList.clear();
                        activity.adapter.notifyDataSetChanged();
                        // hasBroker takes the hasMorePage flag and decides whether a pull-up asks
                        // for another page.
                        activity.hasBroker = activity.appGlobal.hasMorePage;
                    }
                    
                    break;
                case 238:
                    if (activity.progressSection != null) {
                        activity.progressSection.setVisibility(View.GONE);
                    }
                    activity.setThreadFlag(false);
                    if (resultCode == 1) {
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.activityContext, "撤消失败！", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // On code 0 the content string carries the outcome. "0" marks the order at
                        // appGlobal.selectedIndex with status "3" when that index is inside the
                        // list. "-100" shows appGlobal.info4 as an alert. Anything else, including
                        // empty content, reports a failed withdrawal.
                        if(AppUtils.isNotEmpty(resultContent)){
                            if(resultContent.equals("0")){
                                if(activity.appGlobal.selectedIndex >= 0 && activity.appGlobal.selectedIndex < activity.tradeList.size()){
                                    ((TradeOrder)activity.tradeList.get(activity.appGlobal.selectedIndex)).setStatus("3");
                                    activity.adapter.notifyDataSetChanged();
                                }
                                Toast.makeText(activity.activityContext, "撤消成功！", Toast.LENGTH_SHORT).show();
                            }else if(resultContent.equals("-100")){
                                AppUtils.showAlert(activity.activityContext, "提示", activity.appGlobal.info4);
                            }else{
                                Toast.makeText(activity.activityContext, "撤消失败！", Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            Toast.makeText(activity.activityContext, "撤消失败！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                }
            }
        } else {
            activity.appGlobal.setPref("ta_logon", "1");
        }
    }
}
