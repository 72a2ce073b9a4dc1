/*
 * Contract that k implements: returns org.apache.a.i objects by name, optionally with a g, gets
 * and sets an org.apache.a.g, and accepts b_2 calls.
 */
package org.apache.a.d;

import org.apache.a.b_2;

public interface h {
    public org.apache.a.i a(String name);

    public org.apache.a.i a(String name, g loggerFactory);

    public org.apache.a.g a();

    public void a(org.apache.a.g level);

    public void a(b_2 category);

    public org.apache.a.i c();

    public void a(b_2 category, org.apache.a.a_2 appender);

    public boolean a(int i);

    public void d();
}
