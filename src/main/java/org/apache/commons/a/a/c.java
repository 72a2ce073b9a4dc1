/*
 * Turns byte arrays into Strings using a named charset; null bytes give null, and the two
 * shortcuts fix the charset to US-ASCII or UTF-8.
 */
package org.apache.commons.a.a;

import java.io.UnsupportedEncodingException;

public class c {
    private static IllegalStateException a(String charset,
                                           UnsupportedEncodingException e) {
        // An unsupported charset is rethrown unchecked, with the charset name and the original
        // exception in the message.
        return new IllegalStateException(charset + ": " + e);
    }

    public static String a(byte[] bytes, String charset) {
        try {
            return bytes == null ? null : new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
            throw a(charset, e);
        }
    }

    public static String a(byte[] bytes) {
        return a(bytes, "US-ASCII");
    }

    public static String b(byte[] bytes) {
        return a(bytes, "UTF-8");
    }
}
