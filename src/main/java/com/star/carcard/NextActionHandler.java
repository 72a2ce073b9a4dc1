/*
 * Handles the replies that reach nextActionActivity's handler. For each of the four commands it
 * dismisses the progress dialog if one is showing, reports result code 1 as a network error and 2
 * as a receive failure, opens the matching screen on success, and finishes the activity whatever
 * the result. Content "666" instead only sets the ta_logon preference to "1"; any other content
 * sets it to "0" before dispatching.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class NextActionHandler extends Handler {
    final nextActionActivity activity;

    NextActionHandler(nextActionActivity owner) {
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
            // A command other than the four below matches no case, so the dialog stays up and the
            // activity stays open.
            switch (commandType) {
                // On success, AccountActivity opens with call_type "0" passed as a string extra.
                case 20:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if (resultCode == 1) {
                        Toast.makeText(activity.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        Intent mIntent1 = new Intent(activity.context,AccountActivity.class);
                        mIntent1.putExtra("call_type", "0");
                        activity.startActivity(mIntent1);
                    }
                    // finish runs after every result code, so a failed request also closes this
                    // activity.
                    activity.finish();
                    break;
                case 76:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if (resultCode == 1) {
                        Toast.makeText(activity.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // On success, AddFriendTXLActivity opens with no extras.
                        Intent intent = new Intent(activity.context, AddFriendTXLActivity.class);
                        activity.startActivity(intent); 
                    }
                    activity.finish();
                    break;
                case 120:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if (resultCode == 1) {
                        Toast.makeText(activity.context, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0) {
                        // On success, noticeActivity opens with no extras.
                        Intent intent = new Intent(activity.context, noticeActivity.class);
                        activity.startActivity(intent);
                    }
                    activity.finish();
                    break;
                // On success nothing opens; the code only warns when myGlobal.fileList is empty.
                // So result code 0 with, say, 0 files shows the same message as code 2, and a
                // non-empty list just closes the activity.
                case 37:
                    if (activity.progressDialog != null) {
                        activity.progressDialog.dismiss();
                        activity.progressDialog = null;
                    }
                    if (resultCode == 1) {
                        Toast.makeText(activity.context, "网络错误。请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 2) {
                        Toast.makeText(activity.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    } else if (resultCode == 0 && activity.myGlobal.fileList.size() < 1) {
                        Toast.makeText(activity.context, "不能收取数据。", Toast.LENGTH_SHORT).show();
                    }
                    activity.finish();
                    break;
            }
        }else {
            activity.myGlobal.setPref("ta_logon", "1");
        }
    }
}
