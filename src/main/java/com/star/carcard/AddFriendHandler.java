/*
 * Handles replies posted to the friend-adding screen, reading a type id, a state code and a
 * content string from each Message's data Bundle. A content of "666" only sets the ta_logon
 * preference to "1"; every other message resets it to "0" and is then routed by type. Type 52
 * sends an SMS invite, type 80 opens friendInfoActivity, and type 114 turns the server's answer
 * into an alert and a new status on the chosen contact, which is shared between the activity's
 * lists and the global state.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.items.MemberPhoneItem;

class AddFriendHandler extends Handler {
    final AddFriendTXLActivity activity;

    AddFriendHandler(AddFriendTXLActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        String responseStr = null;
        // getInt returns 0 for a missing key, so a Bundle without these keys lands in the default
        // branch, and a missing state reads as the success code 0.
        int funid = msg.getData().getInt("type");
        int resultCode = msg.getData().getInt("state");
        responseStr = msg.getData().getString("content");
        // This check runs before the switch, so a "666" content ends handling for every type and
        // leaves any progress dialog and the thread flag untouched.
        if (responseStr.equals("666")) {
            this.activity.myglobal.setPref("ta_logon", "1");
            return;
        }
        this.activity.myglobal.setPref("ta_logon", "0");
        switch (funid) {
            case 52:
                // Case 52 ignores resultCode and uses no progress dialog. A null or empty
                // requestId (the number) stops here with a toast and sends nothing.
                if (this.activity.myglobal.requestId == null || this.activity.myglobal.requestId.equals("")) {
                    Toast.makeText(this.activity.mContext, "没有电话号码！",
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                this.activity.pendingNumber = this.activity.myglobal.requestId;
                this.activity.retryCount = this.activity.myglobal.selectedIndex;
                this.activity.sendSms(this.activity.myglobal.requestId, this.activity.inviteMessage);
                return;
            case 80:
                // Nulling prog after dismiss lets the null check skip it on a later reply. The
                // thread flag is cleared before the state checks, so every state, including
                // unknown ones, clears it.
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                // State 1 and state 2 only show a toast, and state 0 opens friendInfoActivity; any
                // other state does nothing further.
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (resultCode == 2) {
                    Toast.makeText(this.activity.mContext, "不能收取数据！",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (resultCode == 0) {
                    Intent intent = new Intent(this.activity.mContext, friendInfoActivity.class);
                    this.activity.startActivity(intent);
                }
                break;
            case 114: // 添加朋友
                if (this.activity.prog != null) {
                    this.activity.prog.dismiss();
                    this.activity.prog = null;
                }
                this.activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(this.activity.mContext, "网络错误请检查网络设置。",
                            Toast.LENGTH_SHORT).show();
                    return;
                } else if (resultCode == 2) {
                    AppUtils.showAlert(this.activity.mContext, "提示", "添加朋友请求失败！");
                    return;
                } else if (resultCode == 0) {
                    // Status 1 is kept when the server answers "3" or "2"; "4" and any other
                    // content set it to 3. For example, content "4" shows the already-sent alert
                    // and stores 3.
                    int phoneStatus = 1;
                    if (responseStr.equals("4")) {
                        AppUtils.showAlert(this.activity.mContext, "提示", "你已经发送请求!");
                        phoneStatus = 3;
                    } else if (responseStr.equals("3")) {
                        AppUtils.showAlert(this.activity.mContext, "提示",
                                "他也发送请求.你们是互相朋友!");
                    } else if (responseStr.equals("2")) {
                        AppUtils.showAlert(this.activity.mContext, "提示", "你们是已经朋友!");
                    } else {
                        AppUtils.showAlert(this.activity.mContext, "提示", "添加朋友请求发送了！");
                        phoneStatus = 3;
                    }
                    ((MemberPhoneItem) this.activity.matchedContacts.get(this.activity.myglobal.selectedIndex)).setPhoneStatusValue(phoneStatus);
                    ((MemberPhoneItem) this.activity.myglobal.phoneList.get((Integer) this.activity.matchedIndices.get(this.activity.myglobal.selectedIndex))).setPhoneStatusValue(phoneStatus);
                    // Setting the global friendUpdate flag to "1" and notifying the adapter makes
                    // the list redraw with the new status.
                    this.activity.myglobal.friendUpdate = "1";
                    this.activity.contactAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }
}
