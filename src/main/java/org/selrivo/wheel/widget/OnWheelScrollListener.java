/*
 * WheelView calls the start on a scroll's first nonzero move and the finish from finishScrolling.
 */
package org.selrivo.wheel.widget;

/**
 * Told when a wheel starts moving and when it has settled on an item again.
 */
public interface OnWheelScrollListener {
	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
