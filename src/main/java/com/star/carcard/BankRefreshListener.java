/*
 * On pull-to-refresh, a request already running (thread flag set) only hands the list to
 * AppUtils.refreshListDelayed; otherwise the activity's initImageOptions is called.
 */
package com.star.carcard;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.selrivo.AppUtils;

class BankRefreshListener implements PullToRefreshBase.OnRefreshListener {
	
	final myBankActivity activity;
	
	BankRefreshListener(myBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh(PullToRefreshBase refreshView) {
		if (activity.getThreadFlag()) {
			AppUtils.refreshListDelayed(activity.refreshList);
		} else {
			activity.initImageOptions();
		}

	}

}
