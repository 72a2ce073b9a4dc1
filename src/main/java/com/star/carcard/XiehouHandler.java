/*
 * Routes request replies for xiehouActivity. After the shared "666" check and the ta_logon update,
 * a null context only clears the busy flag. Types 50, 80 and 150 each hide progressLayout, clear
 * the flag and toast on state 1 or 2. On state 0, type 50 opens chattingActivity for the member in
 * myglobal.randomInfo, type 80 opens friendaddActivity, and type 150 either shows an alert or
 * calls refreshView().
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class XiehouHandler extends Handler {
    final xiehouActivity activity;

    XiehouHandler(xiehouActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int viewIdx = msg.getData().getInt("type");
        int err = msg.getData().getInt("state");
        String s = msg.getData().getString("content");

        if (s.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        } else {
            activity.myglobal.setPref("ta_logon", "0");
            // Replies that arrive after mContext is null still free the flag, so the activity is
            // not left busy.
            if (activity.mContext == null) {
                activity.setThread_flag(false);
            }
            else {
                switch (viewIdx) {
                    case 50:
                        if (activity.progressLayout != null) {
                            activity.progressLayout.setVisibility(View.GONE);
                        }
                        activity.setThread_flag(false);
                        if (err == 1) {
                            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            Intent intent = new Intent(activity.mContext, chattingActivity.class);
                            // The member index and name are read from myglobal.randomInfo, which
                            // must already be set when the type 50 reply arrives.
                            intent.putExtra("selectedMemberIdx", activity.myglobal.randomInfo.getMemberIdx());
                            intent.putExtra("selectedMemberName", activity.myglobal.randomInfo.getMemberName());
                            // call_type is always 2 here, the same value YangcheDetailHandler
                            // sends when it opens a chat.
                            intent.putExtra("call_type", 2);
                            activity.startActivity(intent);
                        }
                        break;
                    case 80:
                        if (activity.progressLayout != null) {
                            activity.progressLayout.setVisibility(View.GONE);
                        }
                        activity.setThread_flag(false);
                        if (err == 1) {
                            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            Intent intent = new Intent(activity.mContext, friendaddActivity.class);
                            // jie, the friend status, is passed under the key "isFriend".
                            intent.putExtra("isFriend", activity.jie);
                            activity.startActivity(intent);
                        }
                        break;
                    case 150:
                        if (activity.progressLayout != null) {
                            activity.progressLayout.setVisibility(View.GONE);
                        }
                        activity.setThread_flag(false);
                        if (err == 1) {
                            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            // Content "-2" shows an alert saying the count has been exceeded,
                            // instead of refreshing. Any other content calls refreshView().
                            if (s.equals("-2")) {
                                AppUtils.showAlert(activity.mContext, "提示", "你已经超过次数。");
                            } else {
                                activity.refreshView();
                            }
                        }
                        break;
                }
            }
        }
    }
}
