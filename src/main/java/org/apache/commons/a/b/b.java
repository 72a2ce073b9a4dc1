/*
 * Returns the value 0 to 15 of a byte holding a hex digit, and throws org.apache.commons.a.a_2 for
 * anything else.
 */
package org.apache.commons.a.b;

class b {
    static int a(byte b) throws org.apache.commons.a.a_2 {
        int l = Character.digit((char) b, 16);
        if (l == -1) {
            throw new org.apache.commons.a.a_2(
                    "Invalid URL encoding: not a valid digit (radix 16): " + b);
        }
        return l;
    }
}
