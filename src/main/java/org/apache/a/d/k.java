/*
 * Implements h with fixed results: a(int) is always true, the setter-style methods do nothing, and
 * every lookup, c() included, builds a new j tied to this instance, so two lookups of one name
 * return distinct objects.
 */
package org.apache.a.d;

import org.apache.a.b_2;

public final class k implements h {
    @Override
    public boolean a(int i) {
        return true;
    }

    @Override
    public void a(org.apache.a.g level) {
    }

    @Override
    public void a(b_2 category) {}

    @Override
    public org.apache.a.g a() {
        return org.apache.a.g.a;
    }

    @Override
    public org.apache.a.i a(String name) {
        return new j(this, name);
    }

    @Override
    public org.apache.a.i a(String name, g loggerFactory) {
        return new j(this, name);
    }

    @Override
    public org.apache.a.i c() {
        return new j(this, "root");
    }

    @Override
    public void a(b_2 c, org.apache.a.a_2 appender) {

    }

    @Override
    public void d() {}
}
