/*
 * A plain holder of thirteen text values, each starting as an empty string, with no behaviour of
 * its own.
 */
package org.selrivo.items;

/** A shop blog entry as thirteen plain values, as VenderBlogInfoCreator reads it back. */
public class VenderBlogInfo {
	public String firstValue = "", secondValue = "", thirdValue = "", fourthValue = "", fifthValue = "";
	public String sixthValue = "", seventhValue = "", eighthValue = "", ninthValue = "", tenthValue = "";
	public String eleventhValue = "", twelfthValue = "", thirteenthValue = "";
}
