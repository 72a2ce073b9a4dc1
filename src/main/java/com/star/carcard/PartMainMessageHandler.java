/*
 * Applies the results of partMainActivity's two shop-list requests, the vendor list (type 202) and
 * the recommended list (type 211), to its lists and pull-to-refresh view. A "666" content sets
 * "ta_logon" to "1" and returns at once. Any other content sets it to "0" and dismisses the
 * progress dialog before the type is read. isLoading marks a full reload; when it is false the
 * reply is a further page appended to what is shown. Rows arrive through myglobal lists, which are
 * emptied after copying so the next page does not add them again.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class PartMainMessageHandler extends Handler {
    private final partMainActivity activity;

    PartMainMessageHandler(partMainActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message paramMessage) {
        int type = paramMessage.getData().getInt("type");
        int status = paramMessage.getData().getInt("state");
        String messageText = paramMessage.getData().getString("content");
        if (messageText.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
            return;
        }

        activity.myglobal.setPref("ta_logon", "0");
        // Setting prog to null after dismissing it lets other code tell that no dialog is open.
        if (activity.prog != null) {
            activity.prog.dismiss();
            activity.prog = null;
        }
        switch (type) {
            default:
                break;
            // On failure, an append undoes the pageIndex++ done in PullRefreshListener2, so the
            // next pull-up asks for the same page again; e.g. a failed fetch of page 3 leaves
            // pageIndex at 2. A failed reload leaves pageIndex as it is.
            case 202: {//商家列表请求完成后的处理
                if (status == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    if (!activity.isLoading)
                        activity.pageIndex--;
                    activity.isLoading = false;
                    activity.pullToRefreshList.onRefreshComplete();
                    activity.setThread_flag(false);
                    break;
                }
                if (status == 2) {
                    Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    if (!activity.isLoading)
                        activity.pageIndex--;
                    activity.isLoading = false;
                    activity.pullToRefreshList.onRefreshComplete();
                    activity.setThread_flag(false);
                    break;
                }
                // A state other than 0, 1 and 2 leaves the refresh view and thread flag untouched.
                if (status != 0) break;
                // canLoadMore is taken from hasMorePage2 on both reload and append.
                activity.canLoadMore = activity.myglobal.hasMorePage2;
                activity.pullToRefreshList.onRefreshComplete();
                // A reload replaces the whole list and restarts paging at page 1.
                if (activity.isLoading) {
                    activity.otherShopList.clear();
                    activity.otherShopList.addAll(activity.myglobal.venderShopList);
                    activity.myglobal.venderShopList.clear();
                    activity.isLoading = false;
                    activity.pageIndex = 1;
                } else {
                    activity.otherShopList.addAll(activity.myglobal.venderShopList);
                    activity.myglobal.venderShopList.clear();
                }
                // Both lists share shopListView, so the adapter set here decides which list the
                // view shows.
                activity.shopListView.setAdapter(activity.otherShopAdapter);
                activity.otherShopAdapter.notifyDataSetChanged();
                activity.setThread_flag(false);
            }
            break;
            // Same flow as case 202, but reading nearbyShopList into recommendShopList and showing
            // recommendShopAdapter.
            case 211:{//推荐商家请求完成后的处理
                if (status == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    if (!activity.isLoading)
                        activity.pageIndex--;
                    activity.isLoading = false;
                    activity.pullToRefreshList.onRefreshComplete();
                    activity.setThread_flag(false);
                    break;
                }
                if (status == 2) {
                    Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    if (!activity.isLoading)
                        activity.pageIndex--;
                    activity.isLoading = false;
                    activity.pullToRefreshList.onRefreshComplete();
                    activity.setThread_flag(false);
                    break;
                }
                if (status != 0) break;
                activity.canLoadMore = activity.myglobal.hasMorePage2;
                activity.pullToRefreshList.onRefreshComplete();
                if (activity.isLoading) {
                    activity.recommendShopList.clear();
                    activity.recommendShopList.addAll(activity.myglobal.nearbyShopList);
                    activity.myglobal.nearbyShopList.clear();
                    activity.isLoading = false;
                    activity.pageIndex = 1;
                } else {
                    activity.recommendShopList.addAll(activity.myglobal.nearbyShopList);
                    activity.myglobal.nearbyShopList.clear();
                }
                activity.shopListView.setAdapter(activity.recommendShopAdapter);
                activity.recommendShopAdapter.notifyDataSetChanged();

                activity.setThread_flag(false);
            }
            break;
        }
    }
}
