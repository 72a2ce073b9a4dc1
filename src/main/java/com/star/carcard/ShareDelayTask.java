/*
 * Runnable that, when run, calls getAdimg on the share activity with the code 203.
 */
package com.star.carcard;

class ShareDelayTask implements Runnable {

	final shareActivity activity;

	ShareDelayTask(shareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.getAdimg(203);
	}

}
