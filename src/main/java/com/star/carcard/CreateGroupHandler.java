/*
 * Handles createGroupActivity's request results, which form a chain. Type 66 appends a page of
 * friends and re-filters the list. Type 67 answers group creation with the new group id in
 * content, stores it, and sends request 50 with its parameters placed in the global requestId
 * fields. Type 50 success opens chattingActivity for the group and finishes this screen. The
 * progress dialog is dismissed and nulled wherever the chain ends.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import org.selrivo.ApiRequest;

class CreateGroupHandler extends Handler {

	final createGroupActivity activity;

	CreateGroupHandler(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {


		int type = msg.getData().getInt("type");
		int _state = msg.getData().getInt("state");
		String _content = msg.getData().getString("content");
		if (_content.equals("666")) {
			activity.myglobal
					.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal
					.setPref("ta_logon", "0");
		}

		switch (type) {

		case 50:
			
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}

			activity.setThread_flag(false);
			if (_state == 1) {
				Toast.makeText(activity.mContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (_state == 2) {
				Toast.makeText(activity.mContext,
						"不能收取数据！", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {

				Intent intent = new Intent(
						activity.mContext,
						chattingActivity.class);
				// The group id from type 67 travels as selectedMemberIdx. call_type 2 and isGroup
				// mark the chat as a group chat.
				intent.putExtra("selectedMemberIdx", activity.groupName);
				intent.putExtra("selectedMemberName",
						activity.myglobal.info2);
				intent.putExtra("call_type", 2);
				intent.putExtra("isGroup", true);

				activity.startActivity(intent);

				activity.finish();

			}

			break;
		case 67:

			// On success the dialog is kept open, because request 50 follows. Only failures and
			// the "-12" reply dismiss it here.
			activity.setThread_flag(false);
			if (_state == 1) {
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				Toast.makeText(activity.mContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (_state == 2) {
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				Toast.makeText(activity.mContext,
						"发起失败！", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {

				// A "-12" reply shows the "group too large" toast and returns before groupName or
				// the request fields change.
				if (_content != null && _content.equals("-12")) {
					if (activity.prog != null) {
						activity.prog.dismiss();
						activity.prog = null;
					}

					Toast.makeText(activity.mContext,
							"群人数太多！", Toast.LENGTH_SHORT).show();
					return;
				}

				// groupName is saved first so that case 50 can pass it to the chat screen.
				activity.groupName = _content;

				activity.myglobal.requestId = activity.groupName;

				// Request 50 is sent with null params, so all three global request fields must be
				// set before the call.
				activity.myglobal.requestId2 = "-1";
				activity.myglobal.requestId3 = "1";

				ApiRequest http = new ApiRequest();
				http.request(activity.mContext,
						50, null, activity.handler);

			}
			break;

		case 66:

			activity.setThread_flag(false);
			// Only the first page is asked for as page 1, so a failed page past it gives its
			// number back.
			if (_state == 1) {
				// Page 1 is never stepped below; only a failed later page gives its number back.
				if (activity.pageIndex > 1)
					activity.pageIndex--;
				Toast.makeText(activity.mContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (_state == 2) {
				if (activity.pageIndex > 1)
					activity.pageIndex--;
				Toast.makeText(activity.mContext,
						"你没有朋友！", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {
				// Friends are appended, not replaced, so pages accumulate. The filter is then
				// re-run with the text currently in the search box.
				activity.allContacts.addAll(activity.myglobal.myFriendList);
				activity.filterMembers(activity.searchInput.getText().toString());

			}
			break;
		}
	}

}
