/*
 * All motion goes through doScroll, which adds a pixel delta to scrollOffset and turns each whole
 * item height into a change of currentItem. Finger drags call doScroll directly. Flings and
 * animated selections run a Scroller whose position step() polls every frame and passes on as
 * differences. When a fling ends, settle() starts one last short move that brings scrollOffset to
 * zero, and finishScrolling() ends the scroll. The scrolling flag covers the time from the first
 * nonzero move to finishScrolling, and settling marks the running Scroller move as the final one.
 */
package org.selrivo.wheel.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

import org.selrivo.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical picker wheel: the adapter's items in a column, the current one in the middle band.
 * Dragging or flinging rolls the items and the wheel then settles on the item nearest the middle;
 * tapping an item tells the click listeners. Every change of the current item, by a scroll step
 * or directly, is told to the changing listeners with the old and new index.
 */
public class WheelView extends View {
	/**
	 * Delay between animation frames, about 60 frames a second.
	 */
	private static final int FRAME_MS = 16;
	/**
	 * Length of the settling move and of an animated selection.
	 */
	private static final int SETTLE_MS = 300;

	private ArrayWheelAdapter adapter;
	private int visibleItems = 5;
	private int currentItem = 0;
	private boolean cyclic = false;
	/** Pixels the items are shifted down from their resting place, less than one item height. */
	private int scrollOffset = 0;
	/**
	 * Set from the first nonzero move until finishScrolling; taps select nothing while it is set.
	 */
	private boolean scrolling = false;
	/** True while the scroller runs the last move, the one that ends on an item. */
	private boolean settling = false;
	/**
	 * The Scroller Y already passed to doScroll; every new Scroller move starts at 0, so this is
	 * reset to 0 with it.
	 */
	private int lastScrollY;

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bandPaint = new Paint();

	/**
	 * One animation frame; step() posts it again until the Scroller finishes, and a touch going
	 * down removes it.
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			step();
		}
	};

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		scroller = new Scroller(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A finger going down stops any fling or settle where it is, so the wheel can be
				// dragged on from its current offset.
				scroller.forceFinished(true);
				removeCallbacks(animationStep);
				settling = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceY is the previous Y minus the new one, so it is negated: dragging down
				// 20 pixels gives doScroll +20, which moves the items down.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				// The fling starts at 0 to match lastScrollY; the very wide bounds leave friction
				// alone to end it.
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				post(animationStep);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// A tap during a scroll only stops it, which onDown has already done, and selects
				// nothing.
				if (!scrolling)
					itemTapped(e.getY());
				return true;
			}
		});
		textPaint.setTextAlign(Paint.Align.CENTER);
		bandPaint.setColor(0x22000000);
	}

	/**
	 * Sets how many items show at once; the wheel's natural height is that many item heights.
	 */
	public void a(int count) {
		// onDraw and itemHeight also read this; a value of zero makes itemHeight fall back to the
		// text-based height.
		visibleItems = count;
		requestLayout();
	}

	/**
	 * Sets the items. The current index is kept; callers select again after a change.
	 */
	public void a(ArrayWheelAdapter viewAdapter) {
		adapter = viewAdapter;
		// Any partly rolled offset belonged to the old items, so it is dropped.
		scrollOffset = 0;
		requestLayout();
		invalidate();
	}

	/**
	 * Makes the wheel cyclic: past the last item comes the first again.
	 */
	public void a(boolean isCyclic) {
		cyclic = isCyclic;
		invalidate();
	}

	public void a(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void a(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void a(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	/**
	 * Selects the item at once, without rolling to it.
	 */
	public void c(int index) {
		setCurrentItem(index, false);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * Selects the item at index. An index outside the items is ignored, unless the wheel is
	 * cyclic, where it wraps round. With animated, the wheel rolls there (the shortest way round
	 * when cyclic) and tells the scroll listeners; otherwise it jumps.
	 */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0)
			return;
		// A cyclic wheel with 5 items wraps index -1 to 4 and index 7 to 2.
		if (index < 0 || index >= count) {
			if (!cyclic)
				return;
			index = wrap(index, count);
		}
		if (animated) {
			int steps = index - currentItem;
			// For example, a cyclic wheel of 10 items going from 1 to 9 has steps 8, which is more
			// than 5, so steps becomes -2 and the wheel rolls down through 0 to 9 instead of
			// across seven items.
			if (cyclic && Math.abs(steps) > count / 2)
				steps += steps > 0 ? -count : count;
			// Negative steps move the items down, hence the sign. The current offset is taken off
			// so the move ends exactly on the item: steps -2, item height 100 and offset 30 give
			// 170.
			int distance = -steps * itemHeight() - scrollOffset;
			// The wheel is already at rest on this item: nothing is animated and no listener is
			// told.
			if (distance == 0)
				return;
			removeCallbacks(animationStep);
			scroller.forceFinished(true);
			lastScrollY = 0;
			// Marks this as the final move, so step() calls finishScrolling when it ends instead
			// of settling again.
			settling = true;
			scroller.startScroll(0, 0, 0, distance, SETTLE_MS);
			post(animationStep);
		} else {
			// The jump drops any partial offset. Scroll listeners are not told; the changing
			// listeners hear only if the index really differs.
			scrollOffset = 0;
			changeItem(index);
			invalidate();
		}
	}

	private int itemsCount() {
		return adapter == null ? 0 : adapter.getItemsCount();
	}

	/**
	 * Java's % keeps the sign of the dividend, so count is added before a second %: wrap(-1, 5) is
	 * (-1 + 5) % 5 = 4.
	 */
	private static int wrap(int index, int count) {
		return ((index % count) + count) % count;
	}

	private float textSizePx() {
		int sp = adapter == null ? 24 : adapter.getTextSize();
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
	}

	private int itemHeight() {
		// After layout, the view's height is shared by the visible items (500 / 5 = 100); before
		// layout, the height is twice the text size. The result is never below 1, since doScroll
		// and itemTapped divide by it.
		if (getHeight() > 0 && visibleItems > 0)
			return Math.max(1, getHeight() / visibleItems);
		return Math.max(1, (int) (textSizePx() * 2));
	}

	private void changeItem(int index) {
		int old = currentItem;
		// Only real changes reach listeners, so a scroll that stays on the same item tells none.
		if (old == index)
			return;
		currentItem = index;
		// A copy is iterated, so a listener can add or remove listeners during its call.
		for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners))
			listener.onChanged(this, old, index);
	}

	/**
	 * Moves the items down by delta pixels (up when negative). Each whole item height passed
	 * selects the neighbouring item. A wheel that is not cyclic stops at its first and last item.
	 */
	private void doScroll(int delta) {
		int count = itemsCount();
		if (count == 0 || delta == 0)
			return;
		if (!scrolling) {
			scrolling = true;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				listener.onScrollingStarted(this);
		}
		int height = itemHeight();
		scrollOffset += delta;
		// Integer division truncates toward zero, so the offset keeps its sign and stays within
		// one item height. With height 100, offset 30 and delta 150, the total is 180: one step
		// back to the previous item, leaving offset 80. With offset -30 and delta -150, the total
		// is -180: steps is -1, giving the next item and offset -80.
		int steps = scrollOffset / height;
		int index = currentItem - steps;
		scrollOffset -= steps * height;
		if (cyclic) {
			index = wrap(index, count);
		} else {
			// An offset that pulls past the first or last item also counts as out of range. The
			// wheel then rests on that end item, drops the offset and stops any running fling, so
			// step() goes on to settle.
			boolean beforeFirst = index < 0 || (index == 0 && scrollOffset > 0);
			boolean afterLast = index > count - 1 || (index == count - 1 && scrollOffset < 0);
			if (beforeFirst || afterLast) {
				index = beforeFirst ? 0 : count - 1;
				scrollOffset = 0;
				scroller.forceFinished(true);
			}
		}
		// A fast delta can pass several items at once; listeners then hear a single change from
		// the old index to the final one.
		changeItem(index);
		invalidate();
	}

	private void step() {
		// Advances the Scroller to the current time; only the change since the last frame is
		// applied.
		scroller.computeScrollOffset();
		int y = scroller.getCurrY();
		int delta = y - lastScrollY;
		lastScrollY = y;
		doScroll(delta);
		// While the Scroller moves, the next frame follows after FRAME_MS. At the end, a finished
		// settling move ends the scroll, and a finished fling is followed by a settle.
		if (!scroller.isFinished())
			postDelayed(animationStep, FRAME_MS);
		else if (settling)
			finishScrolling();
		else
			settle();
	}

	/**
	 * Rolls to the item nearest the middle band, then ends the scroll.
	 */
	private void settle() {
		int height = itemHeight();
		int distance = -scrollOffset;
		// The wheel rolls back when at most half an item has moved, otherwise on to the neighbour.
		// With height 100, offset 30 gives -30. Offset 70 gives 30; the total reaches 100, which
		// doScroll turns into the previous item with offset 0. Offset -70 gives -30, the next
		// item.
		if (Math.abs(scrollOffset) > height / 2)
			distance = scrollOffset > 0 ? height - scrollOffset : -height - scrollOffset;
		// With nothing to roll, the scroll ends at once.
		if (distance == 0 || itemsCount() == 0) {
			finishScrolling();
			return;
		}
		settling = true;
		lastScrollY = 0;
		scroller.startScroll(0, 0, 0, distance, SETTLE_MS);
		post(animationStep);
	}

	private void finishScrolling() {
		settling = false;
		// Zeroed here as well, so the wheel rests exactly on its item after any move.
		scrollOffset = 0;
		invalidate();
		// onScrollingFinished is only sent after an onScrollingStarted, so a settle with no
		// movement tells no one.
		if (scrolling) {
			scrolling = false;
			for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(scrollingListeners))
				listener.onScrollingFinished(this);
		}
	}

	private void itemTapped(float y) {
		int count = itemsCount();
		if (count == 0)
			return;
		int height = itemHeight();
		// This is the tap's distance below the top of the middle band, less the current offset.
		// With height 500 and item height 100 the band spans 200 to 300: y = 350 gives 150, one
		// item below; y = 150 gives -50, one item above.
		float fromMiddle = y - (getHeight() - height) / 2f - scrollOffset;
		// floor rather than a cast, because a cast would turn -0.5 into 0 and pick the current
		// item for a tap just above the band.
		int index = currentItem + (int) Math.floor(fromMiddle / height);
		// On a cyclic wheel the index wraps; on a non-cyclic one a tap past either end selects
		// nothing.
		if (cyclic)
			index = wrap(index, count);
		else if (index < 0 || index >= count)
			return;
		for (OnWheelClickedListener listener : new ArrayList<OnWheelClickedListener>(clickingListeners))
			listener.onItemClicked(this, index);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still takes every touch, so views beneath it get none.
		if (!isEnabled() || itemsCount() == 0)
			return true;
		// Stops scrolling parents such as a ScrollView from taking the vertical drag away from the
		// wheel.
		if (event.getAction() == MotionEvent.ACTION_DOWN && getParent() != null)
			getParent().requestDisallowInterceptTouchEvent(true);
		// The detector runs first, so any fling it detects has already started the Scroller by the
		// time the release is checked below.
		gestureDetector.onTouchEvent(event);
		int action = event.getAction();
		// A release after a plain drag settles the offset at once. After a fling, step() settles
		// when the fling ends, and a settle already running is left alone.
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()
				&& !settling)
			settle();
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		textPaint.setTextSize(textSizePx());
		int widest = 0;
		for (int i = 0; i < itemsCount(); i++) {
			CharSequence text = adapter.getItemText(i);
			if (text != null)
				widest = Math.max(widest, (int) textPaint.measureText(text, 0, text.length()));
		}
		// Widest item text plus twice the text size of margin.
		int width = widest + (int) textSizePx() * 2 + getPaddingLeft() + getPaddingRight();
		// Each visible item gets twice the text size, the same height itemHeight uses before
		// layout.
		int height = (int) (textSizePx() * 2) * visibleItems + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int count = itemsCount();
		if (count == 0)
			return;
		int height = itemHeight();
		float middle = getHeight() / 2f;
		canvas.drawRect(0, middle - height / 2f, getWidth(), middle + height / 2f, bandPaint);
		textPaint.setTextSize(textSizePx());
		Paint.FontMetrics metrics = textPaint.getFontMetrics();
		// Ascent is negative, so this moves the baseline down by half the text's height, which
		// centres the text on the row's y.
		float baseline = -(metrics.ascent + metrics.descent) / 2f;
		// One extra item is drawn above and below the visible ones, so items rolling in with a
		// nonzero offset show: 5 visible items draw rows -3 to 3.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic)
				index = wrap(index, count);
			else if (index < 0 || index >= count)
				continue;
			CharSequence text = adapter.getItemText(index);
			if (text == null)
				continue;
			// The middle item is drawn dark and the others grey.
			textPaint.setColor(i == 0 ? 0xFF000000 : 0xFF888888);
			// Each row sits one item height further from the middle, moved by the current offset.
			canvas.drawText(text, 0, text.length(), getWidth() / 2f, middle + i * height + scrollOffset + baseline, textPaint);
		}
	}
}
