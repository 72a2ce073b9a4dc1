/*
 * Handles results for the two record lists in chongzhijiluActivity. Type 34 feeds successRecords,
 * pageNumber and chargeListOne. Type 35 feeds auditRecords, offset and chargeListTwo. The loading
 * flag tells a pull-to-refresh (set by PullRefreshListener, which asks for page 1) apart from a
 * load-more (LoadMoreScrollListener, which first raises the counter). A failure undoes a
 * load-more's increment. A refreshed success clears the list before appending. Each branch ends
 * the pull-to-refresh animation.
 */
package com.star.carcard;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ChongzhijiluHandler extends Handler {

	final chongzhijiluActivity activity;

	ChongzhijiluHandler(chongzhijiluActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		int type = msg.getData().getInt("type");
		int _state = msg.getData().getInt("state");
		String _content = msg.getData().getString("content");
		if (_content.equals("666")) {
			activity.appGlobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.appGlobal.setPref("ta_logon", "0");
		}

		if (activity.activityContext == null) {
			activity.setThreadFlag(false);
			return;
		}
		switch (type) {
		case 34:

			activity.setThreadFlag(false);
			if (_state == 1) {
				Toast.makeText(activity.activityContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				// Only a load-more raised pageNumber, so only then is it stepped back. For
				// example, a failed scroll load for page 3 leaves pageNumber at 2, so the next
				// scroll asks for page 3 again.
				if (!activity.loading) {
					activity.pageNumber--;
				}
				activity.loading = false;
				activity.chargeListOne.onRefreshComplete();
			} else if (_state == 2) {
				if (!activity.loading) {
					activity.pageNumber--;
				}
				activity.loading = false;
				activity.chargeListOne.onRefreshComplete();
				
				Toast.makeText(activity.activityContext,
						"不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (_state == 0) {

				// A refresh result replaces the list, and the counter returns to 1 so that the
				// next load-more asks for page 2.
				if (activity.loading) {
					activity.successRecords.clear();
					activity.loading = false;
					activity.pageNumber = 1;
					
				}
				// hasMore is what LoadMoreScrollListener checks before loading more rows for tab
				// 0.
				activity.hasMore = activity.appGlobal.hasMorePage;
				activity.successRecords.addAll(activity.appGlobal.rechargeCardList);

				activity.adapterOne.notifyDataSetChanged();

				  
				activity.chargeListOne.onRefreshComplete();
				

			}
			break;

		case 35:

			activity.setThreadFlag(false);
			if (_state == 1) {
				Toast.makeText(activity.activityContext,
						"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				if (!activity.loading) {
					activity.offset--;
				}
				activity.loading = false;
				activity.chargeListTwo.onRefreshComplete();
				
			} else if (_state == 2) {
				Toast.makeText(activity.activityContext,
						"不能收取数据。", Toast.LENGTH_SHORT).show();
				if (!activity.loading) {
					activity.offset--;
				}
				activity.loading = false;
				activity.chargeListTwo.onRefreshComplete();
				 
			} else if (_state == 0) {

				if (activity.loading) {
					activity.auditRecords.clear();
					activity.loading = false;
					activity.offset = 1;
				}

				activity.auditRecords.addAll(activity.appGlobal.rechargeStatusList);
				// The shared status list is emptied after copying, so a later result cannot add
				// the same rows twice.
				activity.appGlobal.rechargeStatusList.clear();

				activity.adapterTwo.notifyDataSetChanged();

				// firstLoad holds the has-more flag for the second list and is read by
				// LoadMoreScrollListener when pageIndex is 1.
				activity.firstLoad = activity.appGlobal.hasMorePage;
				 
				activity.chargeListTwo.onRefreshComplete();
 
				 

			}
			break;

		default:
			break;
		}
	}

}
