/*
 * Pull-to-refresh callback that asks for older chat history as request type 50. ChatMessageHandler
 * inserts the reply at the top of the list and clears the thread flag.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.ApiRequest;
import org.selrivo.AppUtils;

class HistoryRefreshListener implements PullToRefreshBase.OnRefreshListener {
	final chattingActivity activity;

	HistoryRefreshListener(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		// A fetch starts only when more pages remain and no other request holds the thread flag;
		// otherwise the spinner is closed through refreshListDelayed.
		if (activity.myglobal.hasMorePage2 && !activity.getThread_flag()) {
			activity.setThread_flag(true);
			// 获取历史消息
			activity.myglobal.requestId = activity.memberIdx;
			// Because history is inserted at index 0, the first row is the oldest loaded, and its
			// id goes in requestId2.
			activity.myglobal.requestId2 = activity.messages.get(0).getMsgIdx();
			activity.myglobal.requestId3 = activity.chatType; // sends may have left another value there
			new ApiRequest().request(activity.mContext, 50, null,
					activity.resultHandler);
		} else {
			AppUtils.refreshListDelayed(activity.pullListView);
		}
	}
}
