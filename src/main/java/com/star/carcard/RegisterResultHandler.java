/*
 * Handles phoneRegisterActivity's login (type 3) and registration (type 275) replies. Both set
 * "ta_logon" from the content, then close and drop the progress dialog. A login with a member
 * index saves the phone and password, sends two broadcasts, opens mainActivity and finishes with
 * RESULT_OK. A registration reply is judged by its content code: "-2" means a wrong verification
 * code, "-3" or "-4" means the phone is bound to another member, and "0" means success.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class RegisterResultHandler extends Handler{
    final phoneRegisterActivity activity;

    RegisterResultHandler(phoneRegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        int msgType = paramMessage.getData().getInt("type");
        int msgState = paramMessage.getData().getInt("state");
        String responseCode = paramMessage.getData().getString("content");
        if(responseCode.equals("666")){
            activity.myglobal.setPref("ta_logon", "1");
        }
        else{
            activity.myglobal.setPref("ta_logon","0");
            switch (msgType) {
                default: break;
                case 3://登录处理
                    if(activity.prog != null){
                        activity.prog.dismiss();
                    }
                    // prog is set to null whether or not a dialog was open.
                    activity.prog = null;
                    activity.setThread_flag(false);

                    if(msgState == 1){//网络错误处理
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    }else{
                        if(msgState == 2){
                        }else if(msgState == 0){
                            // An empty member index means the login gave no member, and nothing
                            // more is done.
                            if(activity.myglobal.member.getMemberIdx().equals("")){
                            }else{

                                activity.myglobal.loginType = 1;
                                // Phone and password are read from the input fields when the reply
                                // arrives, not when the request was sent.
                                activity.myglobal.setPref("memberName", activity.phoneInput.getText().toString());
                                activity.myglobal.member.setMemberPwd(activity.passwordInput.getText().toString());

                                //发送广播，通知结束Activity
                                Intent finishIntent = new Intent("com.star.carcard.action.FinishActivity");
                                // Both broadcasts go out before the main screen starts; their
                                // receivers are registered elsewhere.
                                activity.mContext.sendBroadcast(finishIntent);
                                Intent resultIntent = new Intent("com.star.carcard.action.GetUserIdentify");
                                activity.mContext.sendBroadcast(resultIntent);

                                activity.myglobal.needLogin = false;
                                //转入到主界面
                                Intent myintent = new Intent(activity.mContext, mainActivity.class);
                                // call_type is put as an int here, so the main screen must read it
                                // as an int.
                                myintent.putExtra("call_type", 1);
                                activity.startActivity(myintent);
                                // The result is set before finish so the caller receives
                                // RESULT_OK.
                                activity.setResult(activity.RESULT_OK);
                                activity.finish();
                            }
                        }
                    }
                    break;
                case 275://注册结果处理
                    if(activity.prog != null){
                        activity.prog.dismiss();
                    }
                    // This case does not touch the thread flag.
                    activity.prog = null;

                    if(msgState == 1){//网络错误处理
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    }
                    else if (msgState == 2) {
                        Toast.makeText(activity.mContext, "注册失败！", Toast.LENGTH_SHORT).show();
                    }
                    else if(msgState == 0){
                        if (responseCode == null) {
                            break;
                        }
                        // Content codes other than "-2", "-3", "-4" and "0" show nothing.
                        if(responseCode.equals("-2")){
                            Toast.makeText(activity.mContext, "验证码不对！", Toast.LENGTH_SHORT).show();
                        }
                        else if(responseCode.equals("-3") || responseCode.equals("-4")){
                            AppUtils.showAlert(activity.mContext, "提示", "那个手机已经绑定于别的会员！");
                        }
                        else if(responseCode.equals("0")) {
                            // Success marks the member registered and first-login and clears
                            // stored credentials. callType 1 then logs out and callType 0 calls
                            // requestRegister; any other callType does neither.
                            activity.myglobal.isRegistered = true;
                            activity.myglobal.member.setFirstLogin(true);
                            AppUtils.clearMemberCredentials(activity.mContext);
                            if (activity.callType == 1)
                                AppUtils.logout(activity.mContext);
                            if (activity.callType == 0)
                                activity.requestRegister();
                        }

                        break;
                    }
                    break;

            }
        }
    }
}
