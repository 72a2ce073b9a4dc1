/*
 * Handles replies with command 50 or 54 for notifyActionActivity, then finishes that activity
 * whatever the result code. Code 1 is shown as a network error and 2 as a receive failure; code 0
 * opens the next screen. Content "666" only sets the ta_logon preference to "1"; other content
 * sets it to "0" first.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NotifyActionHandler extends Handler {
    final notifyActionActivity activity;

    NotifyActionHandler(notifyActionActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int commandType = message.getData().getInt("type");
        int resultCode = message.getData().getInt("state");
        String resultContent = message.getData().getString("content");
        if (!resultContent.equals("666")) {
            activity.myGlobal.setPref("ta_logon", "0");
            switch (commandType) {
                case 50:
                    if (resultCode == 1) {
                        Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity, "不能收取数据！", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // On success, chattingActivity opens for activity.itemId. Here call_type
                        // is passed as an int extra, not a string.
                        Intent mIntent2 = new Intent(activity, chattingActivity.class);
                        mIntent2.putExtra("call_type", 0);
                        mIntent2.putExtra("selectedMemberIdx", activity.itemId);
                        // For a group, the title comes from myGlobal.info2, otherwise from
                        // the item's own name. isGroup carries the same flag.
                        if (activity.isTypeOne) {
                            mIntent2.putExtra("selectedMemberName", activity.myGlobal.info2);
                        } else {
                            mIntent2.putExtra("selectedMemberName", activity.itemName);
                        }
                        mIntent2.putExtra("isGroup", activity.isTypeOne);
                        activity.startActivity(mIntent2);
                    }
                    activity.finish();
                    break;
                case 54:
                    if (resultCode == 1) {
                        Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // On success, pengyou_group opens with no extras.
                        Intent intent = new Intent(activity.context, pengyou_group.class);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                    break;
            }
        }else {
            activity.myGlobal.setPref("ta_logon", "1");
        }
    }
}
