/*
 * Single-method interface that takes a Class paired with an org.apache.a.c.b.
 */
package org.apache.a.d;

public interface m_2 {
    void a(Class c, org.apache.a.c.b renderer);
}
