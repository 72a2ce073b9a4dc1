package com.star.carcard;

import org.selrivo.AppUtils;

class CreateGroupLayoutRunnable implements Runnable {

	final createGroupActivity activity;

	CreateGroupLayoutRunnable(createGroupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// The strip holds 50 dp per selected member (4 give 200 dp); it scrolls to show the last one.
		activity.memberStrip.resizeContent(AppUtils.dpToPx(activity.mContext, 50.0F) * activity.memberAdapter.getCount());
	}
}
