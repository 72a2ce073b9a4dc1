/*
 * Turns the results of background server requests into on-screen feedback for an
 * InputNextActivity. Each message Bundle carries an int "type" that picks the request, an int
 * "state" (1 always shows a network-error toast, 2 a failure message, 0 means a reply arrived) and
 * a String "content" holding the reply. Content "666" only stores "ta_logon" as "1" and skips all
 * further handling, while any other content first resets it to "0". Successful replies open the
 * next screen (InputNextActivity again, SettingPasswordActivity or mainActivity) or close the
 * activity, and negative content codes choose an alert or toast.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;

class InputNextHandler extends Handler {
    InputNextHandler(InputNextActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int code;
        int state;
        String s;

        // All three keys are read before the switch, so every branch shares them; a missing "type"
        // reads as 0 and ends in default.
        code = msg.getData().getInt("type");
        state = msg.getData().getInt("state");
        s = msg.getData().getString("content");
        // Returning here skips the switch entirely, including the prog.dismiss() calls inside it.
        if (s.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
            return;
        } else {
            activity.myglobal.setPref("ta_logon", "0");
        }

        switch (code) {
            // Verification-code request (type 4): on success a new InputNextActivity is started
            // for the code-entry step with the phone number, and this instance finishes.
            case 4:
                //发验证码返回
                activity.prog.dismiss();                                //关闭进度框
                if (state == 1) {                                            //连接服务器失败
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (state == 2) {
                        AppUtils.showAlert(activity, "提示", "不能收取验证码！");                //不能收取返回值
                    } else if (state == 0) {
                        // -2 and -3 are rejections; any other content counts as the code having
                        // been sent.
                        if (s.equals("-2")) {
                            AppUtils.showAlert(activity, "提示", "那个手机已经绑定于别的会员！");    //如果返回值是-2,手机号已绑定到别的会员
                        } else if (s.equals("-3")) {
                            AppUtils.showAlert(activity, "提示", "今天验证次数已完。");    //如果返回值是-3,今天验证次数已用完
                        } else {
                            Intent intent = new Intent(activity, InputNextActivity.class);    //进入下一步输入
                            // The next screen's call type depends on how this one was opened:
                            // TYPE_BIND_PHONE leads to TYPE_BIND_PHONE_CODE, and anything else
                            // leads to TYPE_REGISTER_CODE.
                            if (activity.callType == InputNextActivity.TYPE_BIND_PHONE) {                        //如果从绑定手机进入
                                intent.putExtra("call_type", InputNextActivity.TYPE_BIND_PHONE_CODE);
                            } else {
                                intent.putExtra("call_type", InputNextActivity.TYPE_REGISTER_CODE);
                            }

                            // The phone is read from the field before finish(), so the next screen
                            // receives exactly what the user typed.
                            intent.putExtra("phone", activity.phoneInput.getText().toString());
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    }
                }
                break;
            // Recharge result (type 14): only the failure codes -2, -3 and -4 get a message; any
            // other content in state 0 shows nothing and leaves the activity open.
            case 14:            //充值
                activity.prog.dismiss();        //关闭进度
                if (state == 1) {
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else if (state == 2) {
                    Toast.makeText(activity, "充值卡密码错了！", android.widget.Toast.LENGTH_SHORT).show();
                } else if (state == 0) {                //充值完成
                    if (s.equals("-2")) {
                        Toast.makeText(activity, "那个充值卡已经用了！", android.widget.Toast.LENGTH_SHORT).show();
                    } else if (s.equals("-3")) {
                        Toast.makeText(activity, "那个充值卡不是你的！", android.widget.Toast.LENGTH_SHORT).show();    //不能用别人的充值卡
                    } else if (s.equals("-4")) {
                        Toast.makeText(activity, "那个充值卡的时期已经过去了！", android.widget.Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            // E-mail binding (type 12): on success the alert's confirm button finishes the
            // activity through FinishOnClickListener, so the instruction stays visible until the
            // user confirms.
            case 12:
                //绑定E-mail返回
                activity.prog.dismiss();                                //关闭进度框
                if (state == 1) {                                            //连接服务器失败
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (state == 2) {
                        //不能收取E-mail返回值
                        Toast.makeText(activity, "绑定E-mail失败！", android.widget.Toast.LENGTH_SHORT).show();
                    } else if (state == 0) {
                        if (s.equals("-2")) {
                            AppUtils.showAlert(activity, "提示", "那个E-mail已经绑定于别的会员！");// 邮件已经有别的地方用了。
                        } else {
                            AppUtils.showAlertWithAction(activity, "提示", "只差一步了，请在该邮箱里收取邮件并激活即可成功绑定！",
                                    "确认", new FinishOnClickListener(this)
                            );
                        }
                    }
                }
                break;
            // Registration result (type 15): unlike the other cases this one accepts a null prog
            // and clears it afterwards, and it releases the thread flag so that another request
            // can start.
            case 15:        //注册结束
                if (activity.prog != null) {
                    activity.prog.dismiss();
                    activity.prog = null;
                }
                activity.setThread_flag(false);
                if (state == 1) {
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else if (state == 2) {
                    Toast.makeText(activity, "注册失败！", android.widget.Toast.LENGTH_SHORT).show();
                } else if (state == 0) {
                    if (s != null && s.equals("-2")) {
                        Toast.makeText(activity, "验证码不对！", android.widget.Toast.LENGTH_SHORT).show();
                    } else if (s != null && s.equals("-3")) {
                        Toast.makeText(activity, "不能绑定手机！", android.widget.Toast.LENGTH_SHORT).show();
                    } else {
                        // Content other than -2 or -3 still counts as failure unless
                        // myglobal.member already holds a member index other than the empty
                        // string.
                        if (activity.myglobal.member.getMemberIdx().equals("")) {
                            Toast.makeText(activity, "注册失败！", android.widget.Toast.LENGTH_SHORT).show();
                        } else {
                            //注册成功,进入设置密码
                            Intent intent = new Intent(activity.mContext, SettingPasswordActivity.class);
                            // type 1 and call_type 2 are the values passed to
                            // SettingPasswordActivity after registering. isRegistered is set
                            // before this screen finishes.
                            intent.putExtra("type", 1);
                            intent.putExtra("call_type", 2);
                            activity.startActivity(intent);
                            activity.myglobal.isRegistered = true;
                            activity.finish();
                        }
                    }
                }
                break;
            // Owner card login (type 13): for state 2, a myglobal.info1 of "1" selects the
            // account-abnormal alert instead of the wrong-password toast.
            case 13:
                //车主号卡登录返回
                activity.prog.dismiss();                                //关闭进度框
                if (state == 1) {                                            //连接服务器失败
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (state == 2) {
                        if (activity.myglobal.info1 != null && activity.myglobal.info1.equals("1")) {
                            AppUtils.showAlert(activity, "提示", "您的账号存在异常无法登录");    //账号存在异常
                        } else {
                            Toast.makeText(activity, "车主号卡密码错了！", android.widget.Toast.LENGTH_SHORT).show();    //不能收取返回值
                        }
                    } else if (state == 0) {
                        if (s.equals("-2")) {
                            Toast.makeText(activity, "您的车主号卡已经用了！", android.widget.Toast.LENGTH_SHORT).show();
                        } else if (s.equals("-4")) {
                            Toast.makeText(activity, "车主号卡的时期已经过去了！", android.widget.Toast.LENGTH_SHORT).show();
                        } else if (s.equals("-5")) {
                            Toast.makeText(activity, "您的车主号卡只有用于充值！", android.widget.Toast.LENGTH_SHORT).show();
                        } else {
                            // The FinishActivity action is broadcast to any receiver registered
                            // for it; after that, loginType is set to 1 and mainActivity is opened
                            // with call_type 0.
                            Intent intent = new Intent("com.star.carcard.action.FinishActivity");
                            activity.mContext.sendBroadcast(intent);

                            activity.myglobal.loginType = 1;
                            Intent intent2 = new Intent(activity, mainActivity.class);
                            intent2.putExtra("call_type", 0);
                            activity.startActivity(intent2);
                            activity.finish();
                        }
                    }
                }
                break;
            // Phone binding (type 6): on success the member's phone number in myglobal is replaced
            // by activity.phone before finishing, while -2 reports the phone as already
            // registered.
            case 6:
                //绑定手机结果处理
                activity.prog.dismiss();                                //关闭进度框
                if (state == 1) {                                            //连接服务器失败
                    Toast.makeText(activity, "网络错误请检查网络设置。", android.widget.Toast.LENGTH_SHORT).show();
                } else {
                    if (state == 2) {
                        AppUtils.showAlert(activity, "提示", "绑定手机失败！");            //不能收取返回值
                    } else if (state == 0) {
                        if (s.equals("-2")) {
                            AppUtils.showAlert(activity, "提示", "该手机已注册可直接登录！");
                        } else {
                            AppUtils.showAlert(activity, "提示", "绑定手机成功！");
                            activity.myglobal.member.setPhoneNumber(activity.phone);
                            activity.finish();
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * This is the activity whose prog, myglobal, callType and phoneInput the handler reads and
     * whose screen it finishes.
     */
    final InputNextActivity activity;
}
