/*
 * Lays out a WheelView of six letters in a 200 by 500 activity and records into events every
 * change, scroll start and end, and click it reports. It then checks the selected item after
 * direct choice, drags and taps. Robolectric's main looper is paused, so every step that animates
 * must be followed by idling the looper long enough for the wheel to settle.
 */
package org.selrivo.wheel.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.selrivo.wheel.widget.adapters.ArrayWheelAdapter;
import org.selrivo.wheel.widget.adapters.NumericWheelAdapter;

/** The region and time pickers read the wheel's selected item: by direct choice, by dragging, by tapping. */
@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
	private WheelView wheel;
	/**
	 * Entries read old>new for a change, start and end@item for scrolling, and clickN for a tap.
	 */
	private final List<String> events = new ArrayList<String>();

	@Before
	public void setUp() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		wheel = new WheelView(activity);
		wheel.a(5);
		wheel.a(new ArrayWheelAdapter<String>(activity, new String[] { "a", "b", "c", "d", "e", "f" }));
		activity.setContentView(wheel, new ViewGroup.LayoutParams(200, 500));
		shadowOf(Looper.getMainLooper()).idle(); // five items of 100 px, the middle one from 200 to 300
		wheel.a(new OnWheelChangedListener() {
			public void onChanged(WheelView w, int oldValue, int newValue) {
				events.add(oldValue + ">" + newValue);
			}
		});
		wheel.a(new OnWheelScrollListener() {
			public void onScrollingStarted(WheelView w) {
				events.add("start");
			}

			public void onScrollingFinished(WheelView w) {
				events.add("end@" + w.getCurrentItem());
			}
		});
		wheel.a(new OnWheelClickedListener() {
			public void onItemClicked(WheelView w, int index) {
				events.add("click" + index);
			}
		});
	}

	/**
	 * A down, two moves 400 ms apart and an up at the end point spread the travel over 1.2 s; then
	 * two seconds of looper time let the wheel settle.
	 */
	private void drag(float fromY, float toY) {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_MOVE, 100, (fromY + toY) / 2, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 800, MotionEvent.ACTION_MOVE, 100, toY, 0));
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 1200, MotionEvent.ACTION_UP, 100, toY, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	@Test
	public void directChoiceSelectsInRangeOnlyUnlessCyclic() {
		wheel.c(3);
		wheel.c(9);
		// 9 lies outside the six items, 0 to 5, so the item stays 3 and only 0>3 is reported.
		assertEquals(3, wheel.getCurrentItem());
		wheel.a(true);
		wheel.c(-1);
		// After a(true), -1 wraps to 5, the last item.
		assertEquals(5, wheel.getCurrentItem());
		assertEquals("[0>3, 3>5]", events.toString());
	}

	@Test
	public void draggingSettlesOnTheNearestItemAndStopsAtTheEnds() {
		drag(450, 230); // up by 2.2 items
		// Moving up 220 px over 100 px items settles on the nearest item, 2, passing 1 on the way,
		// and each step is reported.
		assertEquals(2, wheel.getCurrentItem());
		assertEquals("[start, 0>1, 1>2, end@2]", events.toString());
		events.clear();
		drag(50, 480); // down by 4.3 items, past the first
		// From 2, moving 4.3 items down would land at -2.3; the wheel stops at 0 instead.
		assertEquals(0, wheel.getCurrentItem());
		assertEquals("end@0", events.get(events.size() - 1));
		wheel.a(true);
		drag(260, 320); // cyclic: down by 0.6 item wraps to the last
		// From 0, 0.6 of an item down is nearer -1 than 0, and -1 wraps to 5.
		assertEquals(5, wheel.getCurrentItem());
	}

	@Test
	public void tappingAnItemReportsItAndAnimatedChoiceRollsThere() {
		long t = SystemClock.uptimeMillis();
		wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 420, 0));
		// y 420 falls in the band from 400 to 500, two items below the middle band that holds item
		// 0, so the tap reports 2 without selecting it.
		wheel.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 100, 420, 0));
		assertEquals("[click2]", events.toString());
		// Animated, the choice rolls through 1 and reports each step.
		wheel.setCurrentItem(2, true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("[click2, start, 0>1, 1>2, end@2]", events.toString());

		WheelView minutes = new WheelView(wheel.getContext());
		minutes.a(new NumericWheelAdapter(wheel.getContext(), 0, 59, "%02d"));
		minutes.c(7);
		// getCurrentItem gives 7 even though this wheel is never laid out.
		assertEquals(7, minutes.getCurrentItem());
	}
}
