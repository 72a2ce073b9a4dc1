/*
 * Checks CharCompare.matches and FriendListAdapter.getPositionForSection, which together turn an
 * index letter into the list row to jump to.
 */
package org.selrivo.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.selrivo.items.ImageItem;

/** The friend list's letter index jumps to the first row whose name starts with the letter. */
@RunWith(RobolectricTestRunner.class)
public class CharCompareTest {

	private static ImageItem row(String caption) {
		ImageItem item = new ImageItem();
		item.caption = caption;
		return item;
	}

	@Test
	public void indexLetterFindsItsSection() {
		// A caption matches when its first character equals the letter regardless of case. Digits
		// match themselves, and an empty or null caption never matches.
		assertTrue(CharCompare.matches("zhangsanaa", "Z"));
		assertTrue(CharCompare.matches("3", "3"));
		assertFalse(CharCompare.matches("liaa", "Z"));
		assertFalse(CharCompare.matches("", "A"));
		assertFalse(CharCompare.matches(null, "A"));

		ArrayList<ImageItem> rows = new ArrayList<ImageItem>();
		// Rows 0 to 2 are the add_ entries, then L at 3, liaa at 4, Z at 5 and zhangaa at 6.
		for (String caption : new String[] { "add_c", "add_p", "add_g", "L", "liaa", "Z", "zhangaa" })
			rows.add(row(caption));
		FriendListAdapter adapter = new FriendListAdapter(RuntimeEnvironment.getApplication(), "my_friends", rows);
		// Sections are indexes into the alphabet: L is 11 and gives row 3, Z is 25 and gives row
		// 5.
		assertEquals(3, adapter.getPositionForSection("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('L')));
		assertEquals(5, adapter.getPositionForSection("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('Z')));
		// no "M" row: the nearest letter before it
		assertEquals(3, adapter.getPositionForSection("ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('M')));
	}
}
