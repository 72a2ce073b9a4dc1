/*
 * Turns request replies for withdrawMainActivity into navigation. Content "666" only sets ta_logon
 * to "1". Otherwise ta_logon becomes "0", and a null context only clears the busy flag. For types
 * 42 and 44 the handler hides progress, clears the flag and toasts on state 1 or 2. On state 0,
 * type 42 opens withdrawLogActivity and type 44 opens withdrawActivity.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class WithdrawMainHandler extends Handler {
    final withdrawMainActivity activity;

    WithdrawMainHandler(withdrawMainActivity activity) {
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
            if (activity.mContext == null) {
                activity.setThread_flag(false);
            }
            else {
                switch (viewIdx) {
                    case 42:
                        if (activity.progressSection != null) {
                            activity.progressSection.setVisibility(View.GONE);
                        }
                        // Cleared before the state branch, so every outcome frees the activity for
                        // another request.
                        activity.setThread_flag(false);
                        if (err == 1) {
                            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            Intent intent = new Intent(activity.mContext, withdrawLogActivity.class);
                            activity.startActivity(intent);
                        }
                        break;
                    case 44:
                        if (activity.progressSection != null) {
                            activity.progressSection.setVisibility(View.GONE);
                        }
                        activity.setThread_flag(false);
                        if (err == 1) {
                            Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        } else if (err == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (err == 0) {
                            Intent intent = new Intent(activity.mContext, withdrawActivity.class);
                            // For a type 44 reply, the content is a number rather than a status
                            // code. It is parsed with AppUtils.toFloat and passed on as "percent".
                            intent.putExtra("percent", AppUtils.toFloat(s));
                            // selectedType is forwarded unchanged under call_type.
                            intent.putExtra("call_type", activity.selectedType);
                            activity.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
