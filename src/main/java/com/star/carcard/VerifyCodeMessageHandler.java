/*
 * Handles the outcome of asking for a verification code on phoneRegisterActivity. Only message
 * code 666 is handled, and msg.obj is taken as the RegisterResult. On Success the code button is
 * disabled and a 60-second VerifyCountDownTimer that ticks each second is started; it enables the
 * button again when it ends.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class VerifyCodeMessageHandler extends Handler{

    final phoneRegisterActivity activity;

    VerifyCodeMessageHandler(phoneRegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Failed is the default, so a message whose obj is null or of another type shows the
        // failure toast.
        phoneRegisterActivity.RegisterResult result = phoneRegisterActivity.RegisterResult.Failed;
        if (msg.obj instanceof phoneRegisterActivity.RegisterResult) {
            result = (phoneRegisterActivity.RegisterResult)msg.obj;
        }

        switch (msg.what) {
            case 666:
                if (result == phoneRegisterActivity.RegisterResult.Success) {

                    Toast.makeText(activity.mContext, "获取验证码成功,请等待系统来电", Toast.LENGTH_SHORT).show();
                    activity.codeButton.setEnabled(false);

                    //倒计时
                    VerifyCountDownTimer timer = new VerifyCountDownTimer(this, 60 * 1000, 1000);
                    timer.start();
                }
                else {
                    Toast.makeText(activity.mContext, "获取验证码失败,请重试", Toast.LENGTH_SHORT).show();
                }
        }
    }
}
