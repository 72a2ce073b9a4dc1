/*
 * Handles the reply to saving privateSettingActivity's settings (type 247). After setting
 * "ta_logon" to "1" for a "666" content or "0" otherwise, a non-"666" reply hides the progress
 * section and clears the thread flag. It then toasts an error for state 1 or 2, or toasts success
 * and closes the activity for state 0.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

class PrivateSettingMessageHandler extends Handler {
    private final privateSettingActivity activity;

    PrivateSettingMessageHandler(privateSettingActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        int type = paramMessage.getData().getInt("type");
        int status = paramMessage.getData().getInt("state");
        String messageText = paramMessage.getData().getString("content");

        if (messageText.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        } else {
            activity.myglobal.setPref("ta_logon", "0");
            switch (type) {
                default:break;
                case 247://保存设置结果处理
                    // progressSection is checked for null before hiding it.
                    if (activity.progressSection != null) {
                        activity.progressSection.setVisibility(View.GONE);
                    }
                    activity.setThread_flag(false);

                    if (status == 1) {//网络错误处理
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (status == 2) {
                            Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else {
                            // The activity is closed only after a successful save, so on an error
                            // the user stays on the screen with the settings still shown.
                            if (status == 0) {
                                Toast.makeText(activity.mContext, "保存成功！", Toast.LENGTH_SHORT).show();
                                activity.finish();
                            }
                        }
                    }
                    break;
            }
        }
    }
}
