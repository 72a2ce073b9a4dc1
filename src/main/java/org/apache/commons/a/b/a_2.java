/*
 * Percent-encodes bytes in the form-URL style and decodes them back. b_3 lists the byte values
 * copied unchanged: letters, digits, '-', '_', '.', '*' and space, which becomes '+'. Encoding
 * writes every other byte as '%' followed by two upper-case hex digits; decoding turns '+' into
 * space and each '%XY' into one byte, with b.a reading each digit. The instance method takes a
 * String's bytes in the given charset, encodes them with b_3 and passes the result to
 * org.apache.commons.codec.binary.c.a.
 */
package org.apache.commons.a.b;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.BitSet;

import org.apache.commons.codec.binary.c;

public class a_2 {
    protected static final BitSet b_3 = new BitSet(256);
    protected String a;

    static {
        int i;

        // alpha characters
        for (i = 'a'; i <= 'z'; i++) {
            b_3.set(i);
        }
        for (i = 'A'; i <= 'Z'; i++) {
            b_3.set(i);
        }
        // numeric characters
        for (i = '0'; i <= '9'; i++) {
            b_3.set(i);
        }
        // special chars
        b_3.set('-');
        b_3.set('_');
        b_3.set('.');
        b_3.set('*');
        // blank to be replaced with +
        b_3.set(' ');
    }

    public a_2() {
        this("UTF-8");
    }

    public a_2(String charset) {
        super();
        this.a = charset;
    }

    public static final byte[] a(BitSet urlsafe, byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        if (urlsafe == null) {
            // A null set falls back to b_3.
            urlsafe = a_2.b_3;
        }

        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int bytesLength = bytes.length;
        for (int i = 0; i < bytesLength; i++) {
            int b = bytes[i];
            // Java bytes are signed, so adding 256 maps them onto 0 to 255 for the BitSet lookup
            // and the hex math; for example, -28 becomes 228.
            if (b < 0) {
                b = 256 + b;
            }
            if (urlsafe.get(b)) {
                if (b == ' ') {
                    b = '+';
                }
                buffer.write(b);
            } else {
                buffer.write('%');
                // For 228, (228 >> 4) & 0xF = 14 and 228 & 0xF = 4, so the output is "%E4".
                char hex1 = Character.toUpperCase(Character.forDigit((b >> 4) & 0xF, 16));
                char hex2 = Character.toUpperCase(Character.forDigit(b & 0xF, 16));
                buffer.write(hex1);
                buffer.write(hex2);
            }
        }
        return buffer.toByteArray();
    }

    public static final byte[] a(byte[] bytes) throws org.apache.commons.a.a_2 {
        if (bytes == null) {
            return null;
        }
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        for (int i = 0; i < bytes.length; i++) {
            int ch = bytes[i];
            if (ch == '+') {
                buffer.write(' ');
            } else if (ch == '%') {
                try {
                    // Each ++i also advances the loop index, so both hex digits are consumed; for
                    // example, "%41" gives 4 * 16 + 1 = 65 as one byte. A '%' in either of the
                    // last two positions runs off the array and is reported as
                    // org.apache.commons.a.a_2.
                    int u = b.a(bytes[++i]);
                    int l = b.a(bytes[++i]);
                    buffer.write((char) ((u << 4) + l));
                } catch (ArrayIndexOutOfBoundsException e) {
                    throw new org.apache.commons.a.a_2(
                            "Invalid URL encoding: ", e);
                }
            } else {
                buffer.write(ch);
            }
        }
        return buffer.toByteArray();
    }

    public byte[] b(byte[] bytes) {
        return a(b_3, bytes);
    }

    public String a(String string, String charset) throws UnsupportedEncodingException {
        if (string == null) {
            return null;
        }
        return c.a(this.b(string.getBytes(charset)));
    }
}
