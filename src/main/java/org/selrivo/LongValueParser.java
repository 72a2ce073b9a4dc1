/*
 * Reads long values from the server's text: parse turns spaces, decimals and junk into a usable
 * number or 0, parseLongStrict accepts only plain integers, and toStringValue turns null into "".
 */
package org.selrivo;

/**
 * Reads whole numbers from the server's text values.
 */
public class LongValueParser {
	/**
	 * Lenient: surrounding spaces are ignored, decimal text gives its whole part ("12.9" gives 12),
	 * and null, empty or other text gives 0.
	 */
	public static long parse(String value) {
		if (value == null)
			return 0;
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
		}
		try {
			// The cast cuts toward zero and saturates: "-3.7" gives -3, "1e20" gives
			// Long.MAX_VALUE and "NaN" gives 0.
			return (long) Double.parseDouble(value.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Only plain whole-number text; anything else throws NumberFormatException.
	 */
	public static long parseLongStrict(String value) {
		// No trimming, so " 5" throws.
		return Long.parseLong(value);
	}

	public static String toStringValue(Object value) {
		return value == null ? "" : value.toString();
	}
}
