/*
 * Receives every API response for InviteRewardFragment and drives its next step. Each message's
 * data Bundle carries a request type, a state (0 success, 1 network error, 2 a type-specific
 * failure) and a content string. Content "666" only sets the ta_logon preference to "1"; any other
 * content sets it to "0" and dispatches on the type. Each handled type first clears the fragment's
 * busy flag so another request can start, then shows a toast or continues the flow: 263 fills the
 * tiers, and 8 and 7 carry the pay-password steps on to 264 or 265.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.star.carcard.ConfirmDialog;
import com.star.carcard.R;
import com.star.carcard.SettingPasswordActivity;

class RewardHandler extends Handler {
    final InviteRewardFragment fragment;

    /**
     * Handler's no-argument constructor binds to the Looper of the thread that creates it, so
     * handleMessage runs on that thread.
     */
    RewardHandler(InviteRewardFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage( final Message msg) {
        final int what = msg.getData().getInt("type");
        final int flag = msg.getData().getInt("state");
        final String ret_data = msg.getData().getString("content");
        // With this content the switch is skipped entirely, including its setBusy(false) calls.
        if (ret_data.equals("666")) {
            fragment.global.setPref("ta_logon", "1");
        } else {
            fragment.global.setPref("ta_logon", "0");

            switch (what) {

                case 263:
                    fragment.setBusy(false);
                    if (flag == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (flag == 0) {
                        // Copies the list out of global.inviteRewardList and only then clears that
                        // shared list, so the next 263 starts from empty; clearing first would
                        // lose the data.
                        fragment.rewardList.clear();
                        fragment.rewardList
                                .addAll(fragment.global.inviteRewardList);
                        fragment.global.inviteRewardList.clear();
                        fragment.refreshRewardViews();
                    }
                    break;

                case 264:
                    fragment.setBusy(false);
                    if (flag == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (flag == 0) {
                        // Content is a result code. "0" means success; "-2" to "-6" mean, in
                        // order, no bound phone on the other side, wrong pay password, incomplete
                        // profile, too few invite coins and today's count used up. Any other value
                        // shows a generic failure.
                        if (ret_data.equals("0")){
                            Toast.makeText(fragment.context, "邀请币兑换成功！", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-2")) {
                            Toast.makeText(fragment.context, "对方还没绑定手机。", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-3")){
                            Toast.makeText(fragment.context, "支付密码不对！", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-4")) {
                            Toast.makeText(fragment.context, "您需要完善个人全部资料才能进行此操作！", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-5")) {
                            Toast.makeText(fragment.context, "您的邀请币不够！", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-6")){
                            Toast.makeText(fragment.context, "今天次数已完。", Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(fragment.context, "兑换失败！", Toast.LENGTH_SHORT).show();
                        }
                    }

                    break;

                case 265:
                    fragment.setBusy(false);
                    if (flag == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        Toast.makeText(fragment.context, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (flag == 0) {
                        // Only "-1" (failed) and "-2" (already applied) are failures; any other
                        // content counts as success.
                        if(ret_data.equals("-1")) {
                            Toast.makeText(fragment.context, "申请失败！", Toast.LENGTH_SHORT).show();
                        } else if(ret_data.equals("-2")) {
                            Toast.makeText(fragment.context, "已申请。", Toast.LENGTH_SHORT).show();
                        } else{
                            Toast.makeText(fragment.context, "申请成功！", Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 7:
                    fragment.setBusy(false);
                    if (flag == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                                Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        // For type 7, state 2 means the password was rejected, not that data could
                        // not be received.
                        Toast.makeText(fragment.context, "你输入的密码是不准确的！",
                                Toast.LENGTH_SHORT).show();
                    } else if (flag == 0) {
                        // The password is read from the dialog before it is dismissed and stored
                        // for submitExchange; useAmountInput then picks type 264 or 265.
                        fragment.global.payPassword = fragment.payPasswordDialog.accountInput
                                .getText().toString();
                        fragment.payPasswordDialog.dismiss();
                        if (fragment.useAmountInput) {
                            fragment.submitExchange();
                        } else {
                            fragment.submitAmountReward();
                        }
                    }
                    break;
                case 8:
                    fragment.setBusy(false);
                    if (flag == 1) {
                        Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                                Toast.LENGTH_SHORT).show();
                    } else if (flag == 2) {
                        // For type 8, state 2 opens the pay-password setting screen with type 3
                        // and call_type 1.
                        Intent intent = new Intent(
                                fragment.context,
                                SettingPasswordActivity.class);
                        intent.putExtra("type", 3);
                        intent.putExtra("call_type", 1);
                        // 设置支付密码返回后在 onActivityResult 中继续兑换
                        fragment.startActivityForResult(intent, 4);
                    } else if (flag == 0) {
                        // Each state-0 reply builds a new dialog with the fragment passed in; the
                        // fragment's onClick handles the dialog's btn_confirm_ok and
                        // btn_confirm_no ids.
                        fragment.payPasswordDialog = new ConfirmDialog(
                                fragment.context, R.style.Theme_Transparent,
                                "pay_password", fragment, fragment);
                        fragment.payPasswordDialog.show();
                    }
                    break;


                default:

                    break;

            }
        }

    }
}
