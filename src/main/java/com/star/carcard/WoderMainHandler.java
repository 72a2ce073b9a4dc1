/*
 * Updates wodermainActivity's nT_count badge from type 261 replies. Content "666" only sets
 * ta_logon to "1". Otherwise ta_logon becomes "0", the busy flag is cleared and failures are
 * toasted. On success, a content of "0" hides the badge and any other content is shown in it as
 * text.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class WoderMainHandler extends Handler {
    final wodermainActivity activity;

    WoderMainHandler(wodermainActivity activity) {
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
            switch (viewIdx) {
                case 261:
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity.mContext,
                                "网络错误请检查网络设置！",
                                Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext,
                                "不能收取数据！",
                                Toast.LENGTH_SHORT).show();
                    } else if (err == 0) {
                        // The content is used as it is, with no parsing, so the badge is hidden
                        // only when the content is exactly "0".
                        if (s.equals("0")) {
                            activity.nT_count.setVisibility(View.GONE);
                        } else {
                            activity.nT_count.setVisibility(View.VISIBLE);
                            activity.nT_count.setText(s);
                        }
                    }
                    break;
            }
        }
    }
}
