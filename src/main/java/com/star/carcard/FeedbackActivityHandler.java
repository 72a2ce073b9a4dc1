/*
 * Handles the reply to a feedback submission on woderFeedbackActivity. Each message's Bundle
 * carries type, state and content. Content "666" only sets the ta_logon pref to "1". Any other
 * content sets ta_logon to "0" and, for type 280, hides progress and clears the busy flag. It then
 * toasts by state: 1 is a network error, 2 is a failed submit, and 0 counts as success only when
 * the content is "0", which also closes the activity.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class FeedbackActivityHandler extends Handler {
    final woderFeedbackActivity activity;

    FeedbackActivityHandler(woderFeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int viewIdx = msg.getData().getInt("type");
        int err = msg.getData().getInt("state");
        String s = msg.getData().getString("content");

        // Checked before the type switch, so a "666" reply leaves progress visible and the thread
        // flag still set.
        if (s.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        }
        else {
            activity.myglobal.setPref("ta_logon", "0");
            switch (viewIdx) {
                case 280:
                    if (activity.progressSection != null) {
                        activity.progressSection.setVisibility(View.GONE);
                    }
                    // Cleared for every state, so the user can submit again after a failure.
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity,
                                "网络错误请检查网络设置。",
                                Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext,
                                "提交失败！",
                                Toast.LENGTH_SHORT).show();
                    } else if (err == 0) {
                        // With state 0, any content other than "0" is still reported as a failed
                        // submit, and the screen stays open.
                        if (s.equals("0")) {
                            Toast.makeText(activity.mContext,
                                    "提交成功！",
                                    Toast.LENGTH_SHORT).show();
                            activity.finish();
                        } else {
                            Toast.makeText(activity.mContext,
                                    "提交失败！",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
            }
        }
    }
}
