/*
 * Decides where the splash screen goes after its startup requests report back. Types 2 and 3 share
 * one path. State 1 shows a toast and enters main after a delay. State 2 shows an alert when the
 * global info1 is "1" and otherwise enters main. State 0 enters main for an empty member index, or
 * else schedules a ReloadRunnable. Type 266 opens main directly.
 */
package com.star.carcard;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.MyGlobal;

class SplashHandler extends Handler {
    final splashActivity activity;

    SplashHandler(final splashActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(final Message message) {
        final int type = message.getData().getInt("type");
        final int state = message.getData().getInt("state");
        // myglobal is reread from the application context on every message. That context must be a
        // MyGlobal, or the cast throws.
        this.activity.myglobal = (MyGlobal)this.activity.getApplicationContext();
        message.getData().getString("content");
        switch (type) {
            case 2:
            case 3:
                if (state == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
                    this.activity.enterMainDelayed();
                    return;
                }
                if (state == 2) {
                    // info1 is checked for null before the comparison, so a missing value simply
                    // falls through to enterMainDelayed.
                    if (this.activity.myglobal.info1 != null && this.activity.myglobal.info1.equals("1")) {
                        final Context context = this.activity.mContext;
                        final String title = "提示";
                        final String text = "您的账号存在异常无法登录";
                        final String buttonText = "确定";
                        final DialogInterface.OnClickListener onClickListener = new SplashErrorClickListener(this);
                        AppUtils.showAlertWithAction(context, title, text, buttonText, onClickListener);
                        return;
                    }
                    this.activity.enterMainDelayed();
                    return;
                }
                else if (state == 0) {
                    if (this.activity.myglobal.member.getMemberIdx().equals("")) {
                        this.activity.enterMainDelayed();
                        return;
                    }
                    // With a non-empty member index, a new Handler posts ReloadRunnable 1000 ms
                    // (one second) later instead of leaving the splash screen.
                    new Handler().postDelayed(new ReloadRunnable(this), 1000L);
                    return;
                }
                else {
                    return;
                }
            case 266:
                this.activity.openMain();
                return;
            default:
        }
    }
}
