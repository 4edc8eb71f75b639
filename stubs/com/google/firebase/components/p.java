// Stand-in for the push/analytics library's lazy provider.
package com.google.firebase.components;

/**
 * Creates the component once, on the first get, through its factory with the given container.
 */
final class p<T> implements b.b.b.b.a_2<T> {

    private final d<T> a;
    private final c_2 b;
    private volatile T c;

    p(d<T> factory, c_2 container) {
        this.a = factory;
        this.b = container;
    }

    @Override
    public final T get() {
        if (this.c == null) {
            synchronized (this) {
                if (this.c == null) {
                    this.c = this.a.a(this.b);
                }
            }
        }
        return this.c;
    }

}
