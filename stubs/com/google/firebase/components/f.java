// Stand-in for the push/analytics library's component dependency.
package com.google.firebase.components;

/**
 * A dependency on a type (a): required or optional (b), injected as an instance or as a provider (c).
 */
public final class f {

    private final Class<?> a;
    private final boolean b;
    private final boolean c;

    public f(Class<?> type, boolean required, boolean instance) {
        this.a = type;
        this.b = required;
        this.c = instance;
    }

    public Class<?> a() {
        return this.a;
    }

    public boolean b() {
        return this.b;
    }

    public boolean c() {
        return this.c;
    }

}
