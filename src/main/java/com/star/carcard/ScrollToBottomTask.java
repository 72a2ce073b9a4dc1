/*
 * Runnable that selects the last adapter row, scrolling the message list to the bottom.
 */
package com.star.carcard;

class ScrollToBottomTask implements Runnable {
	final chattingActivity activity;

	ScrollToBottomTask(chattingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.setSelection(activity.adapter
				.getCount() - 1);
	}
}
