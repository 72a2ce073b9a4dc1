/*
 * WheelView calls this from itemTapped, with an index already wrapped or range-checked.
 */
package org.selrivo.wheel.widget;

/**
 * Told when an item of a resting wheel is tapped; itemIndex is the tapped item's index.
 */
public interface OnWheelClickedListener {
	void onItemClicked(WheelView wheel, int itemIndex);
}
