/*
 * A prefix test for filing names under an index character.
 */
package org.selrivo.sort;

/**
 * Matching of a name's leading character against an index letter or digit.
 */
public class CharCompare {

	/**
	 * True when value starts with keyword, letters compared without regard to case ("zhang"
	 * matches "Z"). A null or empty value or keyword never matches.
	 */
	public static boolean matches(String value, String keyword) {
		if (value == null || keyword == null || value.length() == 0 || keyword.length() == 0)
			return false;
		// regionMatches with ignoreCase compares the first keyword.length() characters. A value
		// shorter than the keyword returns false rather than throwing.
		return value.regionMatches(true, 0, keyword, 0, keyword.length());
	}
}
