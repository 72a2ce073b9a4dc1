/*
 * Applies request replies to withdrawLogActivity's paged list and to cancel requests. Content
 * "666" only sets ta_logon to "1". Otherwise ta_logon becomes "0", and if the activity context is
 * null the busy flag is just cleared. Type 42 is the list request sent by
 * WithdrawLogRefreshListener and WithdrawLogScrollListener. The loading field marks a
 * pull-to-refresh, whose success replaces the items and resets page to 1, while a scroll load
 * appends to them. Type 43 hides progress, clears the flag and, on success, removes the row at
 * appGlobal.selectedIndex.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class WithdrawLogHandler extends Handler {
    final withdrawLogActivity activity;

    WithdrawLogHandler(withdrawLogActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int viewIdx = msg.getData().getInt("type");
        int err = msg.getData().getInt("state");
        String s = msg.getData().getString("content");

        if (s.equals("666")) {
            activity.appGlobal.setPref("ta_logon", "1");
        } else {
            activity.appGlobal.setPref("ta_logon", "0");
            // With no context nothing is shown, but the flag is still cleared so later requests
            // are not blocked.
            if (activity.activityContext == null) {
                activity.setThreadFlag(false);
            } else {
                switch (viewIdx) {
                    // Every outcome clears the busy flag and calls refreshList.onRefreshComplete(). Errors also
                    // drop loading, so a later success appends.
                    case 42:
                        activity.setThreadFlag(false);
                        if (err == 1) {
                            Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                            // Only a scroll load advanced page, so only its failure steps page
                            // back. For example, page 3 becomes 4 on scroll and returns to 3 on an
                            // error. A failed refresh never moved page.
                            if (!activity.loading) {
                                activity.page--;
                            }
                            activity.loading = false;
                            activity.refreshList.onRefreshComplete();
                        } else if (err == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                            if (!activity.loading) {
                                activity.page--;
                            }
                            activity.loading = false;
                            activity.refreshList.onRefreshComplete();
                        } else if (err == 0) {
                            // A refresh replaces the list. For example, after three scroll pages,
                            // page returns to 1 and items holds only the fresh first page.
                            if (activity.loading) {
                                activity.items.clear();
                                activity.loading = false;
                                activity.page = 1;
                            }
                            activity.items.addAll(activity.appGlobal.rechargeDetailList);
                            // Emptied after copying, so these rows are not added again from the
                            // shared list.
                            activity.appGlobal.rechargeDetailList.clear();
                            activity.adapter.notifyDataSetChanged();
                            // hasMore gates WithdrawLogScrollListener, so once hasMorePage is
                            // false, scrolling sends no more requests.
                            activity.hasMore = activity.appGlobal.hasMorePage;
                            activity.refreshList.onRefreshComplete();
                        }
                        break;
                    case 43:
                        if (activity.progressSection != null) {
                            activity.progressSection.setVisibility(View.GONE);
                        }
                        if (activity.progressDialog != null) {
                            activity.progressDialog.dismiss();
                        }
                        activity.setThreadFlag(false);
                        if (err == 1) {
                            Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.activityContext, "不能取消！", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            // The bounds check keeps a stale or negative selectedIndex from
                            // throwing. The success toast still shows when no row was removed.
                            if (activity.appGlobal.selectedIndex >= 0 &&
                                    activity.appGlobal.selectedIndex < activity.items.size()) {
                                activity.items.remove(activity.appGlobal.selectedIndex);
                                activity.adapter.notifyDataSetChanged();
                            }
                            Toast.makeText(activity.activityContext, "取消成功！", Toast.LENGTH_SHORT).show();
                        }
                        break;
                }
            }
        }
    }
}
