/*
 * Applies background results for the account-list query (type 38) and account deletion (type 39)
 * to myBankActivity, reading type, state and content from the message bundle. Content "666" only
 * sets the ta_logon preference to 1 and stops; any other content sets it to 0 first. Both cases
 * close the progress dialog and clear the thread flag so another request may start, then treat
 * state 1 as a network error, 2 as a failure and 0 as success.
 */
package com.star.carcard;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class BankResultHandler extends Handler {
	
	final myBankActivity activity;
	
	BankResultHandler(myBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Bundle data = msg.getData();
		int messageType = data.getInt("type");
		int messageState = data.getInt("state");
		
		String content = data.getString("content");
		if (content.equals("666")) {
			activity.appGlobal.setPref("ta_logon", "1");
			return;
		} else {
			activity.appGlobal.setPref("ta_logon", "0");
		}
		
		switch (messageType) {
		case 38://收款账户列表查询
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThreadFlag(false);
			if (messageState == 1) {
				Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				activity.refreshList.onRefreshComplete();
			} else if (messageState == 2) {
				Toast.makeText(activity.activityContext, "不能收取数据。", Toast.LENGTH_SHORT).show();
				activity.refreshList.onRefreshComplete();
			} else if (messageState == 0) {
					// The global list is copied into bankList and then emptied, so the next query
					// result is not appended to stale entries.
					activity.bankList.clear();
					activity.bankList.addAll(activity.appGlobal.bankAccountList);
					//清除数据
					activity.appGlobal.bankAccountList.clear();
					activity.adapter.notifyDataSetChanged();

					activity.refreshList.onRefreshComplete();
			}
			break;
		case 39://删除数据
			if(activity.progressDialog != null){
				activity.progressDialog.dismiss();
				activity.progressDialog = null;
			}
			activity.setThreadFlag(false);
			if (messageState == 1) {
				Toast.makeText(activity.activityContext, "网络错误请检查网络设置。", Toast.LENGTH_SHORT).show();
				activity.refreshList.onRefreshComplete();
			} else if (messageState == 2) {
				Toast.makeText(activity.activityContext, "不能删除！", Toast.LENGTH_SHORT).show();
				activity.refreshList.onRefreshComplete();
			} else if (messageState == 0) {
					Toast.makeText(activity.activityContext, "删除成功！", Toast.LENGTH_SHORT).show();
					// selectedIndex comes from the row click; if it no longer points into
					// bankList, the success toast still shows but nothing is removed.
					if(activity.selectedIndex < 0 || activity.selectedIndex >= activity.bankList.size()){
						return;
					}
					
					//如果当前收款账户是要删除的收款账户,则默认自已为提币账户
					if(activity.isCurrentItem(activity.selectedIndex)){
						activity.appGlobal.defaultBank.clear();
					}
					
					activity.bankList.remove(activity.selectedIndex);
					activity.adapter.notifyDataSetChanged();
			}
			break;
		}
	}

}
