package com.star.carcard;

import org.selrivo.AppUtils;

class CreateGroupLayoutRunnable implements Runnable {

	final createGroupActivity activity;

	CreateGroupLayoutRunnable(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The height is 50 dp per selected row, so 4 rows give 200 dp.
		activity.selectedListView.resizeContent(AppUtils.dpToPx(activity.mContext, 50.0F) * activity.selectedAdapter.getCount());
	}
}
