/*
 * Processes network replies for dingdanFrag2, the pending-order list. Each Message carries type,
 * state and content in its data bundle; state 1 and 2 show error toasts, and state 0 carries the
 * result. Type 254 merges a page of orders from global.orderPendingList into the fragment's
 * products, 282 opens a detail screen, 284 finishes a payment and 287 a cancellation. Each of
 * these four types clears the fragment's busy flag.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.yangcheDetailActivity;

import org.selrivo.AppUtils;

class OrderListHandler extends Handler {
    final dingdanFrag2 fragment;

    OrderListHandler(dingdanFrag2 fg) {
        fragment = fg;
    }

    @Override
    public void handleMessage(Message msg) {
        int type = msg.getData().getInt("type");
        int state = msg.getData().getInt("state");
        String content = msg.getData().getString("content");
        // Content "666" only sets the ta_logon preference to "1" and returns, skipping the busy
        // reset and all UI work; any other reply resets it to "0".
        if (content.equals("666") == true)
        {
            fragment.global.setPref("ta_logon", "1");
            return ;
        }
        fragment.global.setPref("ta_logon", "0");

        switch (type) {
            case 254:
                if(fragment.progressLayout != null)
                    fragment.progressLayout.setVisibility(View.GONE);

                fragment.setBusy(false);

                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                    // A failed page load undoes the pageNumber++ made by the pull-up listener:
                    // pageNumber 3 becomes 2, so the next pull-up asks for page 3 again. When
                    // requesting is true the page number is left unchanged.
                    if(fragment.requesting == false)
                        fragment.pageNumber--;
                    fragment.requesting = false;
                    fragment.pullRefreshList.onRefreshComplete();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                    if(fragment.requesting == false)
                        fragment.pageNumber--;
                    fragment.requesting = false;
                    fragment.pullRefreshList.onRefreshComplete();
                }
                else if (state == 0) {
                    fragment.pullRefreshList.onRefreshComplete();

                    // When requesting is true the list is replaced and pageNumber is reset to 1;
                    // otherwise the new page is appended. The shared global list is cleared in
                    // both cases, so its orders are not added twice.
                    if(fragment.requesting == true)
                    {
                        fragment.requesting = false;
                        fragment.products.clear();
                        fragment.products.addAll(fragment.global.orderPendingList);
                        fragment.global.orderPendingList.clear();
                        fragment.pageNumber = 1;
                    }
                    else
                    {
                        fragment.products.addAll(fragment.global.orderPendingList);
                        fragment.global.orderPendingList.clear();
                    }

                    if(fragment.adapter != null)
                        fragment.adapter.notifyDataSetChanged();
                    // firstLoad takes global.hasMorePage3 and gates further pull-up paging in
                    // OrderListRefreshListener.
                    fragment.firstLoad = fragment.global.hasMorePage3;
                    fragment.setBusy(false);
                }
                break;
            case 282:
                fragment.setBusy(false);
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 0) {
                    Intent subIntent1 = new Intent(fragment.context, yangcheDetailActivity.class);
                    subIntent1.putExtra("call_type", "1");
                    fragment.startActivity(subIntent1);
                }
                break;

            case 284: {
                fragment.setBusy(false);
                // The pay dialog is dismissed for every outcome, including network errors.
                fragment.payDialog.dismiss();
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 0) {
                    if(content.equals("-1") == true)
                        Toast.makeText(fragment.context, "失败。", Toast.LENGTH_SHORT).show();
                    else if(content.equals("-12") == true)
                        Toast.makeText(fragment.context, "你输入的支付密码是不准确的！", Toast.LENGTH_SHORT).show();
                    else if(content.equals("-11") == true || content.equals("-21") == true)
                        Toast.makeText(fragment.context, "没有订单信息。", Toast.LENGTH_SHORT).show();
                    else if(content.equals("-22") == true)
                    {
                        // Content "-22" shows a dialog whose second button opens recharge through
                        // RechargeDialogListener2; the first does nothing.
                        AppUtils.showConfirmDialog(fragment.context, "提示", "您的金额不足。", "取消", "去充值", new NoopDialogListener(this), new RechargeDialogListener2(this));
                    }
                    else if(content.equals("0") == true) {
                        // On success the profile's four balances are copied from global.info1 to
                        // info4, then the order-list broadcast is sent.
                        fragment.global.profileInfo.setNuts(fragment.global.info1);
                        fragment.global.profileInfo.setRmb(fragment.global.info2);
                        fragment.global.profileInfo.setLockNuts(fragment.global.info3);
                        fragment.global.profileInfo.setLockRmb(fragment.global.info4);

                        Intent intent1 = new Intent("com.star.carcard.action.dingdanList");
                        fragment.context.sendBroadcast(intent1);
                        Toast.makeText(fragment.context, "成功。", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            }
            case 287: {
                fragment.setBusy(false);
                if (state == 1) {
                    Toast.makeText(fragment.context, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 2) {
                    Toast.makeText(fragment.context, "不能收取数据。",
                            Toast.LENGTH_SHORT).show();
                }
                else if (state == 0) {
                    // Only content "0" counts as a successful cancel; it triggers the same list
                    // broadcast as payment does.
                    if(content.equals("0") == true){
                        Intent intent1 = new Intent("com.star.carcard.action.dingdanList");
                        fragment.context.sendBroadcast(intent1);
                    }
                    else Toast.makeText(fragment.context, "取消失败。", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
        }
    }
}
