/*
 * Applies the results of requests 282 and 286 to a recommandMainActivity.
 * RecommandVenderClickListener sends 282, and its success opens yangcheDetailActivity.
 * RecommandMainRefreshListener sends 286 for the next page, and its reply fills the
 * pull-to-refresh list. Content "666" sets "ta_logon" to "1" and stops. Any other reply sets it to
 * "0" and closes the progress dialog before the type is examined.
 */
package com.star.carcard;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RecommandMainMessageHandler extends Handler {
	
	final recommandMainActivity activity;
	
	RecommandMainMessageHandler(recommandMainActivity actv){
		activity = actv;
	}
	
	@Override
	public void handleMessage(Message msg) {
		int msgType = msg.getData().getInt("type");
		int msgState = msg.getData().getInt("state");
		String rspString = msg.getData().getString("content");
		
		if (rspString.equals("666")) {
			activity.myglobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.myglobal.setPref("ta_logon", "0");
		}
		// This runs before the switch, so every reply except "666" closes the dialog, even one
		// with an unknown type.
		if (activity.prog != null) {
			activity.prog.dismiss();
			activity.prog = null;
		}
		
		switch(msgType) {
		
		case 282:
			activity.setThread_flag(false);
			if (msgState == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
			} else if (msgState == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
			} else if (msgState == 0) {
				
				// Only call_type "0" goes through the intent; no row data is passed here.
				Intent intent = new Intent(activity.mContext, yangcheDetailActivity.class);
				intent.putExtra("call_type", "0");
				activity.startActivity(intent);
			}
			break;
		case 286:
			// On failure a scroll load gives its page back: pull-up raised pageNumber before
			// sending, so page 3 falls back to 2. When isLoading is set the request was a full
			// reload, and pageNumber stays as it is.
			if (msgState == 1) {
				Toast.makeText(activity.mContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				if (!activity.isLoading) {
					activity.pageNumber--;
				}
				activity.isLoading = false;
				activity.pullListView.onRefreshComplete();
				activity.setThread_flag(false);
			} else if (msgState == 2) {
				Toast.makeText(activity.mContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				if (!activity.isLoading) {
					activity.pageNumber--;
				}
				activity.isLoading = false;
				activity.pullListView.onRefreshComplete();
				activity.setThread_flag(false);
			} else if (msgState == 0) {
				// hasMore follows myglobal.hasMorePage2, and onPullUpToRefresh checks it before
				// asking for another page.
				activity.hasMore = activity.myglobal.hasMorePage2;
				activity.pullListView.onRefreshComplete();
				// A reload replaces items and resets pageNumber to 1, while a later page appends.
				// In both cases yangcheList is cleared afterwards, so the same rows are not added
				// again by the next reply.
				if (activity.isLoading) {
					activity.isLoading = false;
					activity.items.clear();
					activity.items.addAll(activity.myglobal.yangcheList);
					activity.myglobal.yangcheList.clear();
					activity.pageNumber = 1;
					
				} else {
					activity.items.addAll(activity.myglobal.yangcheList);
					activity.myglobal.yangcheList.clear();
				}
				activity.setThread_flag(false);
				if (activity.adapter != null) {
					activity.adapter.notifyDataSetChanged();
				}
			}
			break;
		}
	}

}
