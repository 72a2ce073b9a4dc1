/*
 * Applies paged help-list replies of type 278 to carcardTestHelpActivity, both for pull-down
 * refreshes and for pull-up page loads. Any progress dialog is dismissed before the "666" check,
 * so it also closes on that early return. On states 1 and 2 a page load rolls back the page number
 * that the pull-up listener already incremented. On state 0 the shared helpList either replaces
 * the items (refresh, page reset to 1) or is appended to them, and is then cleared.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class CarcardTestHelpHandler extends Handler{

	final carcardTestHelpActivity activity;

	CarcardTestHelpHandler(carcardTestHelpActivity carcardtesthelpactivity) {
		activity = carcardtesthelpactivity;
	}

	@Override
	public void handleMessage(Message message) {
		int i = message.getData().getInt("type");
		int j = message.getData().getInt("state");
		String s = message.getData().getString("content");
		if (activity.prog != null) {
			activity.prog.dismiss();
			activity.prog = null;
		}
		if (s.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		}
		activity.myglobal.setPref("ta_logon", "0");
		switch (i) {
		case 278:
			if (j == 1) {
				Toast.makeText(
						((carcardTestHelpActivity) (activity)).mContext,
						"\u7f51\u7edc\u9519\u8bef\u8bf7\u68c0\u67e5\u7f51\u7edc\u8bbe\u7f6e\u3002", Toast.LENGTH_SHORT)
						.show();
				// A failed pull-up undoes its page increment, while a failed refresh leaves
				// pageNumber unchanged; for example page 3 falls back to 2.
				if (!activity.isRefreshing) {
					activity.pageNumber--;
				}
				activity.isRefreshing = false;
				activity.pullList.onRefreshComplete();
				activity.setThread_flag(false);
			} else if (j == 2) {
				Toast.makeText(
						((carcardTestHelpActivity) (activity)).mContext,
						"\u4e0d\u80fd\u6536\u53d6\u6570\u636e\u3002", Toast.LENGTH_SHORT).show();
				if (!activity.isRefreshing) {
					activity.pageNumber--;
				}
				activity.isRefreshing = false;
				activity.pullList.onRefreshComplete();
				activity.setThread_flag(false);
			} else if (j == 0) {
				// hasMorePage3 decides whether the next pull-up may request another page.
				activity.hasMore = ((carcardTestHelpActivity) (activity)).myglobal.hasMorePage3;
				activity.pullList.onRefreshComplete();
				// isRefreshing is reset only after its value has chosen between replacing and
				// appending.
				if (activity.isRefreshing) {
					activity.helpItems.clear();
					activity.helpItems
							.addAll(((carcardTestHelpActivity) (activity)).myglobal.helpList);
					((carcardTestHelpActivity) (activity)).myglobal.helpList
							.clear();
					activity.isRefreshing = false;
					activity.adapter.notifyDataSetChanged();
					activity.pageNumber = 1;
				} else {
					activity.helpItems
							.addAll(((carcardTestHelpActivity) (activity)).myglobal.helpList);
					((carcardTestHelpActivity) (activity)).myglobal.helpList
							.clear();
					activity.adapter.notifyDataSetChanged();
				}
				activity.setThread_flag(false);
			}
			break;
		}
	}
}
