/*
 * An org.apache.a.i subclass in which every overridden method either does nothing or returns a
 * fixed answer: an empty Enumeration, the constant org.apache.a.g.a, or false. k creates one on
 * each lookup and passes itself as the first constructor argument, which is stored in the
 * inherited field e.
 */
package org.apache.a.d;

import java.util.Enumeration;
import java.util.ResourceBundle;
import java.util.Vector;

public final class j extends org.apache.a.i {
    public j(k nopRepository, String name) {
        super(name);
        this.e = nopRepository;
        this.b = org.apache.a.g.a;
        this.c_3 = this;
    }

    @Override
    public void a(org.apache.a.a_2 appender) {

    }

    @Override
    public void a(i event) {

    }

    void a() {

    }

    @Override
    public void a(Object o) {

    }

    @Override
    public void b(Object o) {

    }

    @Override
    public Enumeration b() {
        // A new empty Vector's enumeration gives callers no elements rather than null.
        return new Vector().elements();
    }

    @Override
    public org.apache.a.g c() {
        return org.apache.a.g.a;
    }

    @Override
    public void c(Object o) {

    }

    /**
     * Every boolean query in this class answers false.
     */
    @Override
    public boolean f() {
        return false;
    }

    @Override
    public boolean a(org.apache.a.k priority) {
        return false;
    }

    @Override
    public boolean g() {
        return false;
    }

    @Override
    public void b(String fqn, org.apache.a.k priority, Object msg, Throwable t) {

    }

    @Override
    public void h() {

    }

    @Override
    public void a(org.apache.a.g level) {

    }

    @Override
    public void a(ResourceBundle bundle) {

    }
}
