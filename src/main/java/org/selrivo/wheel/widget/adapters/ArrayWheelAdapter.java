/*
 * Wraps an item array. WheelView reads from it the count, each item's text, and the text size in
 * sp it uses for measuring and drawing.
 */
package org.selrivo.wheel.widget.adapters;

import android.content.Context;

/**
 * The items of a WheelView, one per array element, shown as their text.
 */
public class ArrayWheelAdapter<T> {
	private final T[] items;
	/** Text size in sp. */
	int textSize = 24;

	public ArrayWheelAdapter(Context context, T[] items) {
		this.items = items;
	}

	/**
	 * Sets the text size in sp.
	 */
	public void a(int textSize) {
		this.textSize = textSize;
	}

	public int getTextSize() {
		return textSize;
	}

	public int getItemsCount() {
		// A null array counts as no items.
		return items == null ? 0 : items.length;
	}

	/**
	 * The item's text, or null when index is outside the items.
	 */
	public CharSequence getItemText(int index) {
		if (index < 0 || index >= getItemsCount())
			return null;
		T item = items[index];
		// Character sequences are returned as they are; anything else goes through String.valueOf,
		// so a null element shows as the text null.
		return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
	}
}
