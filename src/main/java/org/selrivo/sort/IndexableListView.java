/*
 * Lets a SideIndexBar, when enabled, draw over the list, see touches before the list does, and
 * stay told of the adapter and size. setFastScrollEnabled(true) makes the bar lazily and false
 * drops it; every other override only forwards to the bar when one exists. A fling detected on the
 * list asks the bar to show.
 */
package org.selrivo.sort;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A ListView with a letter index bar (SideIndexBar) along its right edge, in place of the
 * platform's fast scroller. The bar shows after a fling and hides again by itself; dragging on it
 * jumps the list to the touched letter's section (the adapter must be a SectionIndexer).
 */
public class IndexableListView extends ListView {
	/**
	 * Null while the index bar is off; every override checks it before forwarding.
	 */
	private SideIndexBar indexBar = null;
	private GestureDetector gestureDetector = null;

	public IndexableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Turns the index bar on or off.
	 */
	@Override
	public void setFastScrollEnabled(boolean enabled) {
		// super is never called, so the platform's own fast scroller is never turned on.
		if (enabled) {
			if (indexBar == null) {
				indexBar = new SideIndexBar(getContext(), this);
				// A list that is already laid out gets no further onSizeChanged, so the new bar is
				// given the current size here; before layout it hears the size from onSizeChanged
				// instead.
				if (getWidth() > 0)
					indexBar.onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
			}
		} else if (indexBar != null) {
			indexBar.hide();
			indexBar = null;
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The bar is drawn after the list's own content, so it lies on top of the rows.
		super.draw(canvas);
		if (indexBar != null)
			indexBar.draw(canvas);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// A touch the bar takes never reaches the list, so dragging on the bar does not also
		// scroll the list.
		if (indexBar != null && indexBar.handleTouch(ev))
			return true;
		// Made on the first touch and kept; its fling callback only shows the bar and leaves
		// scrolling to ListView.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
					if (indexBar != null)
						indexBar.show();
					return super.onFling(e1, e2, velocityX, velocityY);
				}
			});
		}
		// The detector only watches; the list still handles every event itself.
		gestureDetector.onTouchEvent(ev);
		return super.onTouchEvent(ev);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		super.setAdapter(adapter);
		// Only a bar that already exists is told of the new adapter.
		if (indexBar != null)
			indexBar.setAdapter(adapter);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		if (indexBar != null)
			indexBar.onSizeChanged(w, h, oldw, oldh);
	}
}
