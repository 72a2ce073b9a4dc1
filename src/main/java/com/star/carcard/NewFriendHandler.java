/*
 * Receives the result messages of the new-friend screen's API requests on the main thread, then
 * updates that screen and the shared global lists. Each message carries a command in "type", a
 * result code in "state" and a "content" string. Content "666" only sets the ta_logon preference
 * to "1"; any other content sets it to "0" and then dispatches on the command. Result code 1 is
 * reported as a network error, 2 as a failure, and 0 applies the success changes. Every handled
 * command clears the activity's thread flag so another request can start.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.AppUtils;
import org.selrivo.items.MemberInfoItem;
import org.selrivo.items.MemberSummary;

class NewFriendHandler extends Handler {
    final newFriendActivity activity;

    NewFriendHandler(newFriendActivity owner) {
        super();
        activity = owner;
    }

    @Override
    public void handleMessage(Message message) {
        int commandType = message.getData().getInt("type");
        int resultCode = message.getData().getInt("state");
        String resultContent = message.getData().getString("content");
        if (resultContent.equals("666")) {
            activity.myglobal.setPref("ta_logon", "1");
        } else {
            activity.myglobal.setPref("ta_logon", "0");
            switch (commandType) {
            // Reply to accepting the request at myglobal.selectedIndex. On success the accepted
            // member is copied into a new MemberInfoItem with friend status 1 and only then
            // removed from newFriendRequestList. Reading before removing matters because the same
            // index is used for both.
            case 78:
                activity.prog.dismiss();
                activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    AppUtils.showAlert(activity, "提示", "允许朋友请求失败！");
                } else if (resultCode == 0) {
                    AppUtils.showAlert(activity, "提示", "允许朋友请求成功！");

                    MemberInfoItem memberInfoItem = new MemberInfoItem();
                    memberInfoItem.setMemberIdx(((MemberSummary) activity.myglobal.newFriendRequestList.get(activity.myglobal.selectedIndex)).getMemberIdx());
                    memberInfoItem.setMemberName(((MemberSummary) activity.myglobal.newFriendRequestList.get(activity.myglobal.selectedIndex)).getMemberName());
                    memberInfoItem.setFriendStatusValue(1);

                    // When friendList is null the insert is skipped, and friendUpdate is still set
                    // to "1" below.
                    if(activity.myglobal.friendList!=null){
                        activity.myglobal.friendList.add(0,memberInfoItem);
                    }

                    activity.myglobal.newFriendRequestList.remove(activity.myglobal.selectedIndex);
                    activity.myglobal.friendUpdate = "1";
                    activity.adapter.notifyDataSetChanged();
                    // newFriendCount holds the remaining request count as a string; for example, 3
                    // requests before accepting one gives "2".
                    activity.myglobal.newFriendCount = Integer.toString(activity.myglobal.newFriendRequestList.size());
                }
                break;
            // Reply to the refresh request sent by NewFriendRefreshListener, which had already
            // emptied the list. The refresh spinner stops whatever the result. On success, the
            // count and the view follow whatever newFriendRequestList now holds.
            case 85:
                activity.requesting = false;
                activity.setThread_flag(false);
                activity.pullToRefreshList.onRefreshComplete();
                if (resultCode == 1) {
                    Toast.makeText(activity, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(activity, "不能收取数据。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    activity.requesting = false;
                    activity.myglobal.newFriendCount = Integer.toString(activity.myglobal.newFriendRequestList.size());
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            // Reply to clearing all requests. On success the global list is emptied here, so
            // newFriendCount becomes "0".
            case 86:
                activity.prog.dismiss();
                activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(activity,"网络错误请检查网络设置。",Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                	Toast.makeText(activity,"不能清空！",Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                	Toast.makeText(activity,"清空成功！",Toast.LENGTH_SHORT).show();
                    activity.myglobal.newFriendRequestList.clear();
                    activity.myglobal.newFriendCount = Integer.toString(activity.myglobal.newFriendRequestList.size());
                    activity.adapter.notifyDataSetChanged();
                }
                break;
            // prog is checked for null before dismissing and then cleared, so a later dismiss does
            // not touch the old dialog. On success friendInfoActivity opens with request code 22,
            // so its result returns to this activity through onActivityResult.
            case 80:
                if (activity.prog != null) {
                    activity.prog.dismiss();
                    activity.prog = null;
                }
                activity.setThread_flag(false);
                if (resultCode == 1) {
                    Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 2) {
                    Toast.makeText(activity.mContext, "不能收取数据！", Toast.LENGTH_SHORT).show();
                } else if (resultCode == 0) {
                    Intent intent = new Intent(activity.mContext, friendInfoActivity.class);
                    activity.startActivityForResult(intent, 22);
                }
                break;
            }
        }
    }
}
