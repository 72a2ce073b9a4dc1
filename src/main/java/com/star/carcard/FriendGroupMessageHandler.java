/*
 * Reacts to request results posted to this handler as a Message whose bundle holds "type", "state"
 * and "content". It first records a "ta_logon" preference: "1" when content is "666", otherwise
 * "0", and only in the "0" case is the type looked at. Each listed type dismisses the activity's
 * progress dialog and clears its thread flag. It then shows a network or receive error toast for
 * state 1 or 2, or opens the screen tied to that type for state 0. Types not listed fall to the
 * default and do nothing.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import org.selrivo.AppUtils;

class FriendGroupMessageHandler extends Handler {
    /**
     * Owning activity; the handler reaches its dialog, thread flag, appGlobal and context through
     * it and starts screens on its behalf.
     */
    final pengyoumainFragActivity activity;

    FriendGroupMessageHandler(pengyoumainFragActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message paramMessage) {
        // Bundle.getInt gives 0 for an absent key, so a bundle without "state" is read as state 0,
        // the success path.
        int msgType = paramMessage.getData().getInt("type");
        int msgState = paramMessage.getData().getInt("state");
        String responseCode = paramMessage.getData().getString("content");
        // Content is checked before the type, so a "666" reply never reaches the switch and leaves
        // the dialog open and the thread flag set.
        if (responseCode.equals("666")) {
            activity.appGlobal.setPref("ta_logon", "1");
        }

        else {
            activity.appGlobal.setPref("ta_logon", "0");
            switch (msgType) {
                default:
                    break;
                // Group edit request: on success the group editor is opened for a result with
                // request code 21.
                case 49:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    // The flag is cleared before the state checks, so it is released on failure
                    // and success alike; a state outside 0, 1 and 2 gets only this cleanup.
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            // The extras are read from appGlobal when the message is handled, so
                            // the code that sent the request must have filled requestId and info1
                            // to info3 by then.
                            Intent localIntent = new Intent(activity.activityContext, editGroupActivity.class);
                            // Group details come from activity.appGlobal, not from the message
                            // bundle.
                            localIntent.putExtra("groupIdx", activity.appGlobal.requestId);
                            localIntent.putExtra("creater", activity.appGlobal.info2);
                            localIntent.putExtra("groupName", activity.appGlobal.info1);
                            // maxCount goes out as an int, converted from the info3 string by
                            // AppUtils.toInt.
                            localIntent.putExtra("maxCount", AppUtils.toInt(activity.appGlobal.info3));
                            activity.startActivityForResult(localIntent, 21);
                        }
                    }
                    break;
                // On success the group selection screen is opened with no extras and no result
                // expected.
                case 73:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            Intent localIntent = new Intent(activity.activityContext, selectGroupActivity.class);
                            activity.startActivity(localIntent);
                        }
                    }
                    break;
                // Group creation: unlike case 49, maxCount comes from the reply content itself,
                // e.g. content "50" gives maxCount 50, and the creator screen is opened for a
                // result with request code 450.
                case 74:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置！", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            Intent localIntent = new Intent(activity.activityContext, createGroupActivity.class);
                            localIntent.putExtra("maxCount", AppUtils.toInt(responseCode));
                            activity.startActivityForResult(localIntent, 450);
                        }
                    }
                    break;
                // On success the address-book friend screen is opened, with no extras.
                case 76:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            Intent localIntent = new Intent(activity.activityContext, AddFriendTXLActivity.class);
                            activity.startActivity(localIntent);
                        }
                    }
                    break;
                // On success the friend info screen is opened, with no extras.
                case 80:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            Intent localIntent = new Intent(activity.activityContext, friendInfoActivity.class);
                            activity.startActivity(localIntent);
                        }
                    }
                    break;
                // On success the new-friend screen is opened for a result with request code 23.
                case 85:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            activity.setThreadFlag(false);
                            Intent localIntent = new Intent(activity.activityContext, newFriendActivity.class);
                            activity.startActivityForResult(localIntent, 23);
                        }
                    }
                    break;
                // On success the notice screen is opened, with no extras.
                case 120:
                    if (activity.progressDialog != null)
                        activity.progressDialog.dismiss();
                    activity.setThreadFlag(false);

                    if (msgState == 1) {//网络错误处理
                        Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                    } else {
                        if (msgState == 2) {
                            Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
                        } else if (msgState == 0) {
                            Intent localIntent = new Intent(activity.activityContext, noticeActivity.class);
                            activity.startActivity(localIntent);
                        }
                    }
                    break;
            }
        }
    }
}
