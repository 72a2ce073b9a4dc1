/*
 * Handles messages posted back to smsActionActivity. Every message first writes the ta_logon
 * preference. A type 200 message then loads the stored SMS credentials and shows a dialog with the
 * new password, whose buttons log in or cancel.
 */
package com.star.carcard;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;

class ForgetPwdHandler extends Handler {
    final smsActionActivity activity;

    ForgetPwdHandler(final smsActionActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        final int type = message.getData().getInt("type");
        message.getData().getInt("state");
        // Content "666" sets ta_logon to "1" and returns before any type is examined. Any other
        // content stores "0" first.
        if (message.getData().getString("content").equals("666")) {
            this.activity.myGlobal.setPref("ta_logon", "1");
            return;
        }
        this.activity.myGlobal.setPref("ta_logon", "0");
        switch (type) {
            case 200: {
                this.activity.loadSmsCredentials();
                new AlertDialog.Builder(this.activity).setTitle("忘记密码结果").setMessage("您的车主号新密码是" + this.activity.password + "。您要登陆吗？").setPositiveButton("登陆", new LogoutClickListener(this)).setNegativeButton("取消", new CancelClickListener(this)).create().show();
                break;
            }
            default:
                break;
        }
    }
}
