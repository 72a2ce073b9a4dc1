/*
 * Handles API results for the forgot-password screen. Every message first records in the ta_logon
 * preference whether content was "666", and such a reply stops there. Otherwise, for type 21
 * (payment password) or 22 (login password), the progress dialog is dismissed and the state
 * decides the outcome: 1 is a network error and 2 a request failure. With 0, content -2 or -3
 * shows an alert, and any other content counts as success and finishes the activity.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ForgotPasswordHandler extends Handler {

    ForgotPasswordHandler(wangjimimaActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        int    apiIndex = msg.getData().getInt("type");
        int    errorType = msg.getData().getInt("state");
        String msgContent = msg.getData().getString("content");
        // content is dereferenced before any check, so every message must carry it; a "666" reply
        // leaves the progress dialog showing.
        if (msgContent.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
            return;
        } else {
            activity.myglobal.setPref("ta_logon", "0");
        }
        // Types other than 21 and 22 are ignored once the preference is written.
        switch (apiIndex) {
        case 21:    // 忘记支付密码
            if (activity.prog != null) {
                activity.prog.dismiss();
            }
            // prog is cleared so a later message cannot dismiss the same dialog again.
            activity.prog      = null;
            if (errorType == 1) {
                Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            } else if (errorType == 2) {
                Toast.makeText(activity.mContext, "忘记支付密码失败！", Toast.LENGTH_SHORT).show();
            } else if (errorType == 0) {
                if (msgContent != null && msgContent.equals("-2")) {        // E-mail/手机没绑定
                    AppUtils.showAlert(activity.mContext, "提示", "那个E-mail地址或者手机号没绑定！");
                } else if (msgContent != null && msgContent.equals("-3")) { // 身份证号错误或不存在
                    AppUtils.showAlert(activity.mContext, "提示", "您输入的身份证号码错误或不存在。");
                } else {    // 发送成功
                    Toast.makeText(activity.mContext, "支付密码已发送到您的E-mail或者手机。", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
            break;
        case 22:    // 忘记密码
            if (activity.prog != null) {
                activity.prog.dismiss();
            }
            activity.prog      = null;
            if (errorType == 1) {
                Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            } else if (errorType == 2) {
                Toast.makeText(activity.mContext, "忘记密码失败！", Toast.LENGTH_SHORT).show();
            } else if (errorType == 0) {
                if (msgContent != null && msgContent.equals("-2")) {        // E-mail或手机没绑定
                    AppUtils.showAlert(activity.mContext, "提示", "那个E-mail地址或者手机号没绑定！");
                } else if (msgContent != null && msgContent.equals("-3")) { // 身份证号错误或不存在
                    AppUtils.showAlert(activity.mContext, "提示", "您输入的身份证号码错误或不存在。");
                } else {                    // 发送成功
                    // Only the login-password path saves the phone before closing the screen.
                    activity.savePhone();
                    Toast.makeText(activity.mContext, "密码已发送到您的E-mail或者手机。", Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
            break;
        }
    }

    /**
     * Activity whose prog, mContext and myglobal every branch reads or writes.
     */
    final wangjimimaActivity activity;

}
