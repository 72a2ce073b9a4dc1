/*
 * Captures one record when constructed: the given String, b_2, org.apache.a.k and message, a
 * String read from the b_2, an optional p built from the Throwable, and the creation time in
 * milliseconds. Transient fields are dropped on serialization, so only b, m, d and the two flags
 * are written.
 */
package org.apache.a.d;

import java.io.Serializable;
import java.util.Hashtable;

import org.apache.a.b_2;

public class i implements Serializable {
    private static long h = System.currentTimeMillis();
    final static Integer[] e = new Integer[1];
    final static Class[] f = {int.class};
    final static Hashtable g = new Hashtable(3);

    public final transient String a;
    private transient b_2 i;
    public final String b;
    public transient org.apache.a.k c;
    private transient Object l;
    private p m;
    public final long d;

    private boolean j;
    private boolean k;

    public i(String fqnOfLogger, b_2 logger,
             org.apache.a.k level, Object message,
             Throwable throwable) {
        j = true;
        k = true;

        this.a = fqnOfLogger;
        this.i = logger;
        // Copying this String now keeps it after serialization, even though the b_2 reference
        // itself is transient.
        this.b = logger.d();
        this.c = level;
        this.l = message;

        // m stays null when no Throwable is given.
        if (throwable != null) {
            this.m = new p(throwable, logger);
        }

        this.d = System.currentTimeMillis();
    }
}
