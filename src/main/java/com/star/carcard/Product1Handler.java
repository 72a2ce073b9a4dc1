/*
 * Processes replies to productActivity1's basket requests, read from each message bundle as
 * "type", "state" and "content". Type 226 merges a page of items from myglobal.basketList into
 * basketItems and refreshes the adapter and pull-to-refresh list. Type 282 opens
 * yangcheDetailActivity, and 285 recomputes totals through updateTotal when content is "0". State
 * 1 and 2 show network and no-data toasts.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class Product1Handler extends Handler {
	final productActivity1 activity;
	
	Product1Handler(productActivity1 activity1) {
        activity = activity1;
    }

	@Override
	public void handleMessage(Message msg) {
		Bundle bundle = msg.getData();
		int type 	 = bundle.getInt("type");
		int state	 = bundle.getInt("state");
		String str   = bundle.getString("content");
		
		// Content "666" sets ta_logon to "1" and returns without clearing the progress dialog or
		// the thread flag; any other content sets it to "0". A missing "content" entry makes this
		// call throw.
		if(str.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
			
			if (activity.prog != null) {
				activity.prog.dismiss();
				activity.prog = null;
			}
		}

		
		
		// handle message
		switch (type) {			
			case 226:
				if (activity.prog != null) {
					activity.prog.dismiss();
					activity.prog = null;
				}
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show(); 
					
					// loading is true for a reload from the first page. On a failed next-page
					// request, the pageNumber that ProductRefreshListener advanced is rolled back,
					// e.g. from 3 to 2, so the next pull asks for page 3 again.
					if (!activity.loading) {
						activity.pageNumber--;
					}
					activity.loading = false;
					activity.refreshListView.onRefreshComplete();
					activity.setThread_flag(false);
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
					
					if (!activity.loading) {
						activity.pageNumber--;
					}
					activity.loading = false;
					activity.refreshListView.onRefreshComplete();
					activity.setThread_flag(false);
				} else if (state == 0) {
					// hasMore is copied from myglobal.hasMorePage2; ProductRefreshListener checks
					// it before asking for another page.
					activity.hasMore = activity.myglobal.hasMorePage2;
					activity.refreshListView.onRefreshComplete();
					
					// A reload replaces basketItems and resets pageNumber to 1, while a next page
					// is appended. In both paths myglobal.basketList is emptied after copying, so
					// the next reply starts from an empty buffer.
					if (activity.loading) {
						activity.basketItems.clear();
						activity.basketItems.addAll(activity.myglobal.basketList);
						activity.myglobal.basketList.clear();
						activity.loading = false;
						activity.pageNumber = 1;
					} else {
						activity.basketItems.addAll(activity.myglobal.basketList);
						activity.myglobal.basketList.clear();
					}
					
					// The null check lets a reply that arrives before an adapter is set still
					// update basketItems without a notify call.
					if (activity.adapter != null) {
						activity.adapter.notifyDataSetChanged();
					}
					activity.setThread_flag(false);	

				}
				break;
			case 282:
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					Intent intent = new Intent(activity.mContext, yangcheDetailActivity.class);
					intent.putExtra("call_type", "1");
					activity.startActivity(intent);
				}
				break;
			case 285: // set item count
				activity.setThread_flag(false);
				if (state == 1) {
					Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show(); 
				} else if (state == 2) {
					Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				} else if (state == 0) {
					// "0" counts as success and recomputes the total. Any other content shows a
					// quantity-setting failure toast, while the row and field keep the count the
					// click listener already set.
					if (str.equals("0")) {
						activity.updateTotal();
					} else {
						Toast.makeText(activity.mContext, "数量设定失败。", Toast.LENGTH_SHORT).show();
					}
					
				}
				break;
			
		}
    }
}
