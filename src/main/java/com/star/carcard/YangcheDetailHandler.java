/*
 * Handles request replies for yangcheDetailActivity. A reply that arrives with a null context only
 * clears the busy flag. Content "666" only sets ta_logon to "1". Any other reply sets ta_logon to
 * "0", dismisses the progress dialog and dispatches on type. Type 50 opens a chat with the shop's
 * member, 282 fills productList and loads details the first time, 227 broadcasts list refreshes
 * and finishes, 225 stores the cart id, 203 animates cartIcon, 93 reports a share result, and 200
 * toasts the content.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.animation.ViewAnimation;

class YangcheDetailHandler extends Handler {
    final yangcheDetailActivity activity;

    YangcheDetailHandler(yangcheDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int viewIdx = msg.getData().getInt("type");
        int err = msg.getData().getInt("state");
        String s = msg.getData().getString("content");
        // Checked before the "666" test, so ta_logon is left unchanged when the context is null.
        if (activity.mContext == null) {
            activity.setThread_flag(false);
            return;
        }

        if (s.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        } else {
            activity.myglobal.setPref("ta_logon", "0");
            // Every non-"666" reply, whatever its type, closes and drops the progress dialog here.
            if (activity.progressDialog != null) {
                activity.progressDialog.dismiss();
                activity.progressDialog = null;
            }
            switch (viewIdx) {
                case 50:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (err == 0) {
                        Intent intent = new Intent(activity.mContext, chattingActivity.class);
                        // Both values are trimmed, and yangcheShopInfo must already be loaded when
                        // the type 50 reply arrives.
                        intent.putExtra("selectedMemberIdx", activity.myglobal.yangcheShopInfo.getMemberIdx().trim());
                        intent.putExtra("selectedMemberName", activity.myglobal.yangcheShopInfo.getShopName().trim());
                        intent.putExtra("call_type", 2);
                        activity.startActivity(intent);
                    }
                    break;

                case 282:
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                        activity.setThread_flag(false);
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        activity.setThread_flag(false);
                    } else if (err == 0) {
                        // Details are loaded once, on the first successful 282 reply after the
                        // member index is non-empty; initialized blocks repeats.
                        if (!activity.myglobal.member.getMemberIdx().equals("") && !activity.initialized) {
                            activity.initialized = true;
                            activity.loadDetail();
                            activity.refreshViews();
                        }
                        // productList is replaced rather than appended to, and the shared
                        // serviceList is emptied so its rows are not reused.
                        activity.productList.clear();
                        activity.productList.addAll(activity.myglobal.serviceList);
                        activity.myglobal.serviceList.clear();
                    }
                    break;
                case 227:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (err == 0) {
                        // A content of "-1" means failure. Any other value broadcasts the
                        // Get_ProductList and dingdanList actions and closes the activity.
                        if (s.equals("-1")) {
                            Toast.makeText(activity.mContext, "失败。", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent goodGotoIntent = new Intent("com.star.carcard.action.Get_ProductList");
                            activity.mContext.sendBroadcast(goodGotoIntent);
                            Intent dingdan = new Intent("com.star.carcard.action.dingdanList");
                            activity.mContext.sendBroadcast(dingdan);
                            activity.finish();
                        }
                    }
                    break;
                case 225:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    activity.setThread_flag(false);
                    if (err == 1) {
                        Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (err == 0) {
                        if (s.equals("-1")) {
                            Toast.makeText(activity.mContext, "加入购买车失败。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(activity.mContext, "已成功加入购买车。", Toast.LENGTH_SHORT).show();
                            // On success, the content is the cart id kept on the activity.
                            activity.cartId = s;
                        }
                    }
                    break;
                case 203:
                    // Type 203 ignores state and content; it only runs a ViewAnimation on cartIcon
                    // with the argument 300.
                    ViewAnimation anim = new ViewAnimation(activity.cartIcon, 300);
                    activity.cartIcon.startAnimation(anim);
                    break;
                case 93:
                    // For type 93 the state codes mean something else: 0 is success, 1 is failure
                    // and 2 is cancellation.
                    if (err == 0) {
                        Toast.makeText(activity.mContext, "分享成功。", Toast.LENGTH_SHORT).show();
                    } else if (err == 1) {
                        Toast.makeText(activity.mContext, "分享失败。", Toast.LENGTH_SHORT).show();
                    } else if (err == 2) {
                        Toast.makeText(activity.mContext, "分享取消。", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 200:
                    // Type 200 shows the content string itself as the toast text.
                    Toast.makeText(activity.mContext, s, Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }
}
