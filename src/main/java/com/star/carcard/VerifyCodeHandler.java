/*
 * Handles message 666 from a verification-code request on the second forgot-password screen. On a
 * Success outcome it disables the code button and starts a 60-second countdown that ticks once a
 * second; otherwise it shows a retry toast.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VerifyCodeHandler extends Handler {

    VerifyCodeHandler (wangjimimaActivity1 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // An obj that is not a VerifyOutcome, including null, is treated as Failed.
        wangjimimaActivity1.VerifyOutcome outcome = wangjimimaActivity1.VerifyOutcome.Failed;
        if (msg.obj instanceof wangjimimaActivity1.VerifyOutcome) {
            outcome = (wangjimimaActivity1.VerifyOutcome) msg.obj;
        }

        switch (msg.what) {
        case 666:
            if (outcome==wangjimimaActivity1.VerifyOutcome.Success) {
                Toast.makeText(activity.mContext,
                        "获取验证码成功,请等待系统来电",Toast.LENGTH_SHORT).show();
                // The button stays disabled until the timer's onFinish enables it.
                activity.codeButton.setEnabled(false);
                // 60秒倒计时，每秒刷新一次
                VerifyCodeCountDownTimer timer = new VerifyCodeCountDownTimer(this, 60000L,
                        1000L);
                timer.start();
            }else{
                Toast.makeText(activity.mContext,
                        "获取验证码失败,请重试",Toast.LENGTH_SHORT).show();
            }
            break;
        default:
        }
    }

    final wangjimimaActivity1                activity;

}
