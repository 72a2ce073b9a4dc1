/*
 * Receives API results for dingdanFrag1. Each result's type, state and content are read from the
 * message bundle, and the handler dispatches on the type. A content of "666" only sets the
 * ta_logon preference to "1" and stops; any other result first sets it to "0". State 1 and state 2
 * show error toasts, and state 0 is then judged by content. Type 253 merges a fetched page into
 * the fragment's orders list, and types 287, 288, 289 and 284 broadcast the dingdanList action on
 * success.
 */
package com.star.carcard.fragments;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.star.carcard.yangcheDetailActivity;

import org.selrivo.AppUtils;

class DingdanMessageHandler extends Handler
{
    /**
     * The order fragment whose busy flag, views, paging fields and orders list this handler
     * changes.
     */
    final dingdanFrag1 owner;
    DingdanMessageHandler(dingdanFrag1 frag) {
        super();
        owner = frag;
    }

    @Override
    public void handleMessage(Message msg) {
        // The state value picks the outcome: 1 and 2 show error toasts, and 0 means a response
        // body arrived in content.
        int apiType = msg.getData().getInt("type");
        int retCode = msg.getData().getInt("state");
        String result = msg.getData().getString("content");

        // This check runs before the switch, so a "666" result never clears busy, dismisses a
        // dialog or refreshes any list; it only records ta_logon as "1".
        if (result.equals("666")) {
            this.owner.global.setPref("ta_logon", "1");
            return;
        }

        this.owner.global.setPref("ta_logon", "0");

        // Types not listed fall to default, and nothing happens beyond the ta_logon reset above.
        switch (apiType) {
            default:
                break;
            case 253:
                handleOrderList(retCode);
                break;
            case 287:
                // Busy is cleared before the state is checked, so the fragment accepts new actions
                // whatever the outcome.
                this.owner.setBusy(false);
                if (retCode == 1) {
                    Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 2) {
                    Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 0) {
                    // For types 287, 288 and 289, content "0" counts as success; any other content
                    // shows a failure toast and sends no broadcast.
                    if (result.equals("0")) {
                        Intent localIntent = new Intent("com.star.carcard.action.dingdanList");
                        this.owner.context.sendBroadcast(localIntent);
                    } else {
                        Toast.makeText(this.owner.context, "取消失败。", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 288:
                this.owner.setBusy(false);
                if (retCode == 1) {
                    Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 2) {
                    Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 0) {
                    if (result.equals("0")) {
                        Intent localIntent = new Intent("com.star.carcard.action.dingdanList");
                        this.owner.context.sendBroadcast(localIntent);
                    } else {
                        Toast.makeText(this.owner.context, "删除失败。", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 289:
                this.owner.setBusy(false);
                if (retCode == 1) {
                    Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 2) {
                    Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 0) {
                    if (result.equals("0")) {
                        Intent localIntent = new Intent("com.star.carcard.action.dingdanList");
                        this.owner.context.sendBroadcast(localIntent);
                    } else {
                        Toast.makeText(this.owner.context, "失败。", Toast.LENGTH_SHORT).show();
                    }
                }

                break;
            case 282:
                this.owner.setBusy(false);
                if (retCode == 1) {
                    Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 2) {
                    Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 0) {
                    // For type 282, content is not checked: any state-0 result opens
                    // yangcheDetailActivity with call_type "1". OrderItemClickListener sends this
                    // request for shop kind "3".
                    Intent localIntent = new Intent(this.owner.context, yangcheDetailActivity.class);
                    localIntent.putExtra("call_type", "1");
                    this.owner.startActivity(localIntent);
                }
                break;
            case 284:
                this.owner.setBusy(false);
                // The pay dialog is dismissed before the outcome is checked, so it closes on
                // network errors as well as on success.
                this.owner.payDialog.dismiss();
                if (retCode == 1) {
                    Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 2) {
                    Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (retCode == 0) {
                    // Only the listed content codes give feedback; any other value, such as "-5",
                    // shows no toast at all.
                    if (result.equals("-1")) {
                        Toast.makeText(this.owner.context, "失败。", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("-12")) {
                        Toast.makeText(this.owner.context, "你输入的支付密码是不准确的！", Toast.LENGTH_SHORT).show();
                    } else if ((result.equals("-11")) || (result.equals("-21"))) {
                        Toast.makeText(this.owner.context, "没有订单信息。", Toast.LENGTH_SHORT).show();
                    } else if (result.equals("-22")) {
                        // The cancel button of this dialog does nothing, and the confirm button
                        // calls openRecharge on the order fragment.
                        AppUtils.showConfirmDialog(this.owner.context,"提示","您的金额不足。","取消","去充值",new EmptyDialogListener(this),new RechargeDialogListener(this));
                    } else if (result.equals("0")) {
                        // On success, the profile's nuts, rmb, locked nuts and locked rmb are
                        // replaced from global.info1 to info4, in that order.
                        this.owner.global.profileInfo.setNuts(this.owner.global.info1);
                        this.owner.global.profileInfo.setRmb(this.owner.global.info2);
                        this.owner.global.profileInfo.setLockNuts(this.owner.global.info3);
                        this.owner.global.profileInfo.setLockRmb(this.owner.global.info4);

                        Intent localIntent = new Intent("com.star.carcard.action.dingdanList");
                        this.owner.context.sendBroadcast(localIntent);
                        Toast.makeText(this.owner.context, "成功。", Toast.LENGTH_SHORT).show();
                    }

                }
        }
    }

    /**
     * Finishes a request of type 253. When refreshing is false, the request was a pull-up page
     * load for which OrderRefreshListener had already raised pageNumber. On failure that step is
     * undone: a failed page 3 returns pageNumber to 2, so the next pull-up asks for page 3 again.
     * On success the fetched page comes from global.orderAllList.
     */
    void handleOrderList(int retCode) {
        // The null check lets a result arrive before the fragment has built its progress view.
        if (this.owner.progressView != null) {
            this.owner.progressView.setVisibility(View.GONE);
        }

        this.owner.setBusy(false);
        if (retCode == 1) {
            Toast.makeText(this.owner.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
            if (!this.owner.refreshing) {
                this.owner.pageNumber--;
            }
            this.owner.refreshing = false;
            this.owner.refreshList.onRefreshComplete();
        } else if (retCode == 2) {
            Toast.makeText(this.owner.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
            if (!this.owner.refreshing) {
                this.owner.pageNumber--;
            }
            this.owner.refreshing = false;
            this.owner.refreshList.onRefreshComplete();
        } else if (retCode == 0) {
            // firstLoad takes hasMorePage2 and decides whether further pages may be requested.
            this.owner.firstLoad = this.owner.global.hasMorePage2;
            this.owner.refreshList.onRefreshComplete();
            // A pull-down reload replaces all rows and restarts paging at page 1, while a page
            // load appends. In both cases orderAllList is emptied after copying, so a later
            // response cannot add the same rows twice.
            if (this.owner.refreshing) {
                this.owner.refreshing = false;
                this.owner.orders.clear();
                this.owner.orders.addAll(this.owner.global.orderAllList);
                this.owner.global.orderAllList.clear();
                this.owner.pageNumber = 1;
            } else {
                this.owner.orders.addAll(this.owner.global.orderAllList);
                this.owner.global.orderAllList.clear();
            }
            // Orders are stored even when no adapter exists yet; only the redraw is skipped.
            if (this.owner.adapter != null) {
                this.owner.adapter.notifyDataSetChanged();
            }
            this.owner.setBusy(false);
        }
    }
}
