/*
 * Handles replies for the notice list screen: command 120 delivers a page of notices, and command
 * 121 the result of opening one. Content "666" only sets ta_logon to "1"; other content sets it to
 * "0" and dispatches. Paging state is shared with NoticeRefreshListener and NoticeScrollListener
 * through pageIndex and refreshing. It is shared with NoticeItemClickListener through loading and
 * loadCount.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.items.NoticeItem;

class NoticeHandler extends Handler {
    final noticeActivity activity;

    NoticeHandler(noticeActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int commandType = message.getData().getInt("type");
        int resultCode = message.getData().getInt("state");
        String resultContent = message.getData().getString("content");
        if (resultContent.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        } else {
            activity.myglobal.setPref("ta_logon", "0");
            switch (commandType) {
                case 120:
                    activity.setThread_flag(false);
                    // A failed page load undoes the pageIndex++ made by NoticeScrollListener. For
                    // example, if page 3 fails, pageIndex goes back to 2, so the next scroll asks
                    // for 3 again. A failed refresh never incremented the index, so it is left
                    // alone.
                    if (resultCode == 1) {
                        Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        if (!activity.refreshing) {
                            activity.pageIndex--;
                        }
                        activity.refreshing = false;
                        activity.pullList.onRefreshComplete();
                    } else if (resultCode == 2) {
                        if (!activity.refreshing) {
                            activity.pageIndex--;
                        }
                        activity.refreshing = false;
                        activity.pullList.onRefreshComplete();
                        Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // A successful refresh replaces the shown list and restarts paging at page
                        // 1. A scroll load instead appends myglobal.noticeList to what is already
                        // shown.
                        if (activity.refreshing) {
                            activity.noticeList.clear();
                            activity.refreshing = false;
                            activity.pageIndex = 1;
                        }
                        activity.noticeList.addAll(activity.myglobal.noticeList);
                        activity.adapter.notifyDataSetChanged();
                        activity.pullList.onRefreshComplete();
                    }
                    break;
                case 121:
                    if (activity.prog != null) {
                        activity.prog.dismiss();
                    }
                    activity.setThread_flag(false);
                    // For a notice opened through the linked-action path, where
                    // NoticeItemClickListener set loading, the row at loadCount is removed and the
                    // list redrawn whatever the result code.
                    if(activity.loading){
                        activity.noticeList.remove(activity.loadCount);
                        activity.adapter.notifyDataSetChanged();
                    }else{
                        if (resultCode == 1) {
                            Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 2) {
                            Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (resultCode == 0) {
                            NoticeItem noticeItem = (NoticeItem)activity.noticeList.get(activity.loadCount);
                            // If a notice opened successfully is still flagged by isViewStatus,
                            // the flag is cleared and the notice moves to the end of the list
                            // before noticeDetailActivity opens.
                            if(noticeItem.isViewStatus()){
                                noticeItem.setViewStatus(false);
                                activity.noticeList.remove(activity.loadCount);
                                activity.noticeList.add(noticeItem);
                                activity.adapter.notifyDataSetChanged();
                            }
                            Intent intent = new Intent(activity, noticeDetailActivity.class);
                            activity.startActivity(intent);
                        }
                    }
                    break;
            }
        }
    }
}
