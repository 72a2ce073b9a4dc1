/*
 * WheelView calls this from changeItem; the two indices can differ by more than one after a fast
 * scroll.
 */
package org.selrivo.wheel.widget;

/**
 * Told whenever a wheel's current item changes, by a scroll step or by a direct selection.
 */
public interface OnWheelChangedListener {
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
