/*
 * Mutable holder of two public strings, both set by the constructor.
 */
package org.selrivo;

public class TextPair {
	public String first;
	public String second;

	public TextPair(String first, String second) {
		super();
		this.first = first;
		this.second = second;
	}
}
