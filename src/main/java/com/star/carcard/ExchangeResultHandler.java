/*
 * Applies background results to moneyExchangeActivity and drives the exchange flow. Type 8 checks
 * for a pay password and opens either the password-setting screen or the password dialog. Type 7
 * verifies that password, stores it and submits the exchange, whose outcome arrives as type 259.
 * On success, type 259 updates the balances and requests fresh info. Type 258 loads the percent
 * and remaining amount for display, and type 20 opens the account screen. Each case hides its
 * progress indicator and clears the thread flag; content "666" sets ta_logon to 1 and ends
 * handling, and any other content sets it to 0.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class ExchangeResultHandler extends Handler {
    
    final moneyExchangeActivity activity;

    ExchangeResultHandler(moneyExchangeActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void handleMessage(Message msg) {
        Bundle data = msg.getData();
        int messageType = data.getInt("type");
        int messageState = data.getInt("state");
        String messageStr = data.getString("content");
        
        if (messageStr.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
            return;
        } else {
            activity.myglobal.setPref("ta_logon", "0");
        }
        
        // When mContext is null no UI is touched: only the thread flag is released, and the result
        // is dropped.
        if (activity.mContext == null) {
            activity.setThread_flag(false);
            return;
        }
        
        switch (messageType) {
            case 7: {
                if(activity.prog != null){
                    activity.prog.dismiss();
                    activity.prog = null;
                }
                activity.setThread_flag(false);
                // Here state 1 means a network error, 2 a rejected password and 0 a verified one.
                if (messageState == 1) {
                    Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT)
                            .show();
                } else if (messageState == 2) {
                    Toast.makeText(activity, "你输入的密码是不准确的！", Toast.LENGTH_SHORT)
                            .show();
                } else if(messageState == 0){
                    // payPassword is set from the dialog's text before submitExchange is called,
                    // so the verified value is already in myglobal when submission starts.
                    activity.myglobal.payPassword = activity.payDialog.accountInput.getText().toString();
                    activity.submitExchange();
                }
                break;
            }
            // Type 8 is the check for an existing pay password, answered before the user is asked
            // to type one.
            case 8: {
                if(activity.sectionProgress != null){
                    activity.sectionProgress.setVisibility(View.GONE);
                }
                activity.setThread_flag(false);

                if (messageState == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                } else if (messageState == 2) {
                    //需要设置支付密码
                    Intent intent = new Intent(activity.mContext,
                            SettingPasswordActivity.class);
                    // State 2 opens the password-setting screen with type 3 and call_type 1; its
                    // result comes back under request code 4.
                    intent.putExtra("type", 3);
                    intent.putExtra("call_type",1);
                    activity.startActivityForResult(intent, 4);
                } else if (messageState == 0) {
                    // payDialog is kept on the activity so the later type 7 result can read
                    // accountInput from it.
                    activity.payDialog = new ConfirmDialog(activity.mContext,
                        R.style.Theme_Transparent, "pay_password", activity, activity);
                    activity.payDialog.show();
                }
                break;
            }
            case 20: {
                if(activity.sectionProgress != null){
                    activity.sectionProgress.setVisibility(View.GONE);
                }
                activity.setThread_flag(false);

                if (messageState == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                } else if (messageState == 2) {
                    Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT)
                            .show();
                } else if (messageState == 0) {
                    // On success AccountActivity gets call_type as the string "0", while type 8
                    // passes call_type as an int.
                    Intent intent = new Intent(activity.mContext, AccountActivity.class);
                    intent.putExtra("call_type", "0");
                    activity.startActivity(intent);
                }
                break;
            }
            case 258: {
                if(activity.sectionProgress != null){
                    activity.sectionProgress.setVisibility(View.GONE);
                }
                if (activity.mContext != null) {
                    activity.setThread_flag(false);

                    if (messageState == 1) {
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
                                Toast.LENGTH_SHORT).show();
                    } else if (messageState == 2) {
                        Toast.makeText(activity.mContext, "不能收取数据。",
                                Toast.LENGTH_SHORT).show();
                    } else if (messageState == 0) {
                        // Content "-2" means the sale has expired; any other content is taken as
                        // success.
                        if (messageStr.equals("-2")) {
                            Toast.makeText(activity.mContext, "销售过期了。",
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            activity.percent = "";
                            activity.backRemainFtb = "";
                            // 获取成功获取数据
                            activity.percent = activity.myglobal.backTradeInfo.getPercent();
                            activity.backRemainFtb = activity.myglobal.backTradeInfo.getBackRemainFTB();
                            // refreshDisplay runs only after both percent and backRemainFtb are
                            // set from myglobal.backTradeInfo.
                            activity.refreshDisplay();
                        }
                    }
                }
                break;
            }
            case 259: {
                if(activity.sectionProgress != null){
                    activity.sectionProgress.setVisibility(View.GONE);
                }
                activity.setThread_flag(false);

                if (messageState == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                } else if (messageState == 2) {
                    Toast.makeText(activity.mContext, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                } else if (messageState == 0) {
                    activity.setThread_flag(false);

                    // Content codes: -1 exchange failed, -2 not enough RMB, -3 sale expired, -4
                    // over today's limit (maxLimit is quoted), 0 success; any other value shows
                    // nothing.
                    if (messageStr.equals("-1")) {
                        Toast.makeText(activity.mContext, "交换失败。",
                                Toast.LENGTH_SHORT).show();
                    } else if (messageStr.equals("-2")) {
                        Toast.makeText(activity.mContext,
                                "人民币不够。 请你要充电人民币！", Toast.LENGTH_SHORT).show();
                    } else if (messageStr.equals("-3")) {
                        Toast.makeText(activity.mContext, "销售过期了。",
                                Toast.LENGTH_SHORT).show();
                    } else if (messageStr.equals("-4")) {
                        Toast.makeText(activity.mContext,
                                "今天可交换数量为" + activity.maxLimit + "枚，请重新输入！", Toast.LENGTH_SHORT).show();
                    } else if (messageStr.equals("0")) {
                        Toast.makeText(activity.mContext, "交换成功！",
                                Toast.LENGTH_SHORT).show();
                        
                        // The RMB spent is read back from etRmb and subtracted from the profile
                        // balance, and AppUtils.rmbBalance gets that balance rounded to 2
                        // decimals; e.g. a balance of 100 and 12.5 entered leaves 87.5.
                        activity.myglobal.profileInfo.setRmb(activity.myglobal
                                .profileInfo.getRmb()
                                - AppUtils.toDouble(activity.etRmb.getText().toString()));
                        AppUtils.rmbBalance = AppUtils.roundDecimal(activity.myglobal.profileInfo.getRmb(),2);

                        // The activity's own userRmb and userFtb are adjusted by the two field
                        // values as well, and then requestExchangeInfo asks for new figures.
                        activity.userRmb -= AppUtils.toDouble(activity.etRmb.getText()
                                .toString());
                        activity.userFtb += AppUtils.toDouble(activity.etFtb.getText()
                                .toString());
                        activity.requestExchangeInfo();
                    }
                }
                break;
            }
        }
        
    }

}
