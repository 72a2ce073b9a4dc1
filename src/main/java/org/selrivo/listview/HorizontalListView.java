/*
 * Lays out every adapter item at once, without recycling, in one row that a scroll offset moves
 * and the view's bounds clip. rebuild creates one view per item whenever the adapter is set or
 * reports a change. onMeasure gives each child the list's height and either its fixed width or its
 * natural width. onLayout then sums the widths into contentWidth, clamps the offset and places the
 * children left to right, shifted by it. Touches go to a GestureDetector that turns drags into
 * offset changes and taps into item clicks.
 */
package org.selrivo.listview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list laid out left to right: one view per adapter item, side by side at their own widths and
 * the list's full height. Dragging scrolls it sideways; tapping an item tells the item click
 * listener. It rebuilds its views whenever the adapter's data changes.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** Pixels the content is scrolled to the left. */
	private int offset = 0;
	/**
	 * The sum of the children's measured widths, recomputed on each layout. Scrolling is clamped
	 * against it.
	 */
	private int contentWidth = 0;
	private final GestureDetector gestureDetector;

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down lets the detector go on to report the scroll and tap that
				// follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the finger's movement since the last event and is positive when the
				// finger moves left. Dragging left therefore raises the offset and shows content
				// further right.
				scrollContentTo(offset + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are added in adapter order, so child i is adapter position i. The tap's
				// x and the children's edges are both in this view's coordinates.
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter newAdapter) {
		// The observer is taken off the old adapter so that adapter's changes no longer rebuild
		// this list.
		if (adapter != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null)
			adapter.registerDataSetObserver(dataObserver);
		rebuild();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Scrolls so that the end of content contentWidth pixels wide shows at the right edge, or to
	 * the start when that content fits.
	 */
	public void resizeContent(int contentWidth) {
		// The result is still clamped to the contentWidth laid out last. For example, with 500
		// pixels laid out in a 400-wide view, an argument of 600 gives min(200, 100) = 100.
		scrollContentTo(contentWidth - getWidth());
	}

	private void scrollContentTo(int x) {
		// Clamps to the range 0 to contentWidth minus the width. When the content is narrower than
		// the view, the max with 0 wins and the list stays at its start.
		offset = Math.max(0, Math.min(x, contentWidth - getWidth()));
		// requestLayout makes onLayout move the children to the new offset.
		requestLayout();
	}

	private void rebuild() {
		// All old children are dropped and every item view is made again. getView receives null,
		// so no view is reused.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams params = child.getLayoutParams();
				// Views without layout params get wrap-content width and full height.
				if (params == null)
					params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				// addViewInLayout adds each child without a layout pass of its own. The
				// requestLayout below then runs a single pass for all of them.
				addViewInLayout(child, -1, params, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is forced to the list's own measured height.
		int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams params = child.getLayoutParams();
			// A fixed width is kept exactly. Wrap and match widths are measured unconstrained, so
			// MATCH_PARENT becomes the child's natural width rather than the list's.
			int childWidth = params.width >= 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(childWidth, childHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++)
			contentWidth += getChildAt(i).getMeasuredWidth();
		// Clamped again here because the content or the view may have shrunk since the last
		// scroll.
		offset = Math.max(0, Math.min(offset, contentWidth - (right - left)));
		// For example, an offset of 100 places the first child at -100, partly past the left edge.
		int x = -offset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		// Every touch is consumed, so the detector sees each gesture from start to end.
		return true;
	}
}
