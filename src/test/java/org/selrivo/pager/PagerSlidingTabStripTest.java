/*
 * Builds a three-page ViewPager with titles, attaches a PagerSlidingTabStrip, and checks the tabs
 * it makes and that clicking a tab turns the pager.
 */
package org.selrivo.pager;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The tab screens show one tab per page of their pager; tapping a tab turns to its page. */
@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

	@Test
	public void tabsComeFromThePagersAdapter() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final String[] titles = { "热门", "附近", "价格" };
		ViewPager pager = new ViewPager(activity);
		pager.setAdapter(new PagerAdapter() {
			public int getCount() {
				return titles.length;
			}

			public boolean isViewFromObject(View view, Object object) {
				// instantiateItem returns the page view itself, so views and page objects compare
				// by identity.
				return view == object;
			}

			public Object instantiateItem(ViewGroup container, int position) {
				View page = new View(container.getContext());
				container.addView(page);
				return page;
			}

			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			public CharSequence getPageTitle(int position) {
				return titles[position];
			}
		});
		// A null AttributeSet, as when the strip is built in code rather than from XML.
		PagerSlidingTabStrip strip = new PagerSlidingTabStrip(activity, null);
		strip.setViewPager(pager);

		// The tabs are expected in a LinearLayout that is the strip's first child, one TextView
		// per page holding its getPageTitle.
		LinearLayout tabs = (LinearLayout) strip.getChildAt(0);
		assertEquals(3, tabs.getChildCount());
		assertEquals("附近", ((TextView) tabs.getChildAt(1)).getText().toString());
		// Clicking the third tab should move the pager to index 2.
		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
	}
}
