/*
 * Handles request replies for dingdanBackPayActivity: order page loads (253), opening a vendor
 * detail (282) and order deletion (288). Every message first dismisses the progress dialog;
 * content "666" then only sets ta_logon to "1". Each handled type clears thread_flag, and states 1
 * and 2 show failure toasts. Page results are moved from myglobal.orderAllList into the activity's
 * products list and the adapter is notified.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class OrderPayHandler extends Handler {

	final dingdanBackPayActivity activity;

	OrderPayHandler(dingdanBackPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		int type = msg.getData().getInt("type");
		int state = msg.getData().getInt("state");
		String strErrMsg = msg.getData().getString("content");

		if (activity.prog != null) {
			activity.prog.dismiss();
			activity.prog = null;
		}

		if (strErrMsg.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");

		} else {
			activity.myglobal.setPref("ta_logon", "0");

			switch (type) {
			case 253:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();

					// A failed next-page load undoes the pageNumber increment made before the
					// request, e.g. 3 back to 2, so the same page is asked for again; a failed
					// refresh leaves it alone.
					if (!activity.refreshing) {
						activity.pageNumber--;
					}
					activity.refreshing = false;
					activity.pullToRefreshList.onRefreshComplete();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。",
							Toast.LENGTH_SHORT).show();

					if (!activity.refreshing) {
						activity.pageNumber--;
					}
					activity.refreshing = false;
					activity.pullToRefreshList.onRefreshComplete();
				} else if (state == 0) {
					activity.hasMore = activity.myglobal.hasMorePage2;
					activity.pullToRefreshList.onRefreshComplete();
					// A refresh replaces the list and restarts paging at page 1; a next-page load
					// appends instead.
					if (activity.refreshing) {
						activity.refreshing = false;

						activity.products.clear();
						activity.products.addAll(activity.myglobal.orderAllList);
						// orderAllList is cleared after copying so the same rows are not added
						// again with the next page.
						activity.myglobal.orderAllList.clear();

						activity.pageNumber = 1;

					} else {
						activity.products.addAll(activity.myglobal.orderAllList);
						activity.myglobal.orderAllList.clear();
					}

					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
					activity.setThread_flag(false);
				}
				break;
			case 282:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					Intent intent = new Intent(activity.mContext,
							yangcheDetailActivity.class);
					intent.putExtra("call_type", "1");
					activity.startActivity(intent);
				}
				break;
			case 288:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext,
							"网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。",
							Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// Content "0" marks a successful delete, after which the orders are reloaded.
					if (strErrMsg.equals("0")) {
						activity.loadOrders();
					} else {
						Toast.makeText(activity.mContext, "删除失败。",
								Toast.LENGTH_SHORT).show();
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
