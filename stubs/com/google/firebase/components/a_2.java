// Stand-in for the push/analytics library's component: what a container registers and creates.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A component: the types it is registered under (a, in declaration order), its dependencies (b), the
 * factory that creates it (c), the event types it may publish (d), and whether it is created eagerly
 * always (e) or only in the default app (f). Instantiation is 0 lazy, 1 eager, 2 eager in the
 * default app.
 */
public final class a_2<T> {

    private final Set<Class<? super T>> a;
    private final Set<f> b;
    private final d<T> c;
    private final Set<Class<?>> d;
    private final int e;

    @SafeVarargs
    public a_2(d<T> factory, int instantiation, Set<f> dependencies, Set<Class<?>> events,
            Class<? super T>... types) {
        this.a = new LinkedHashSet<>(Arrays.asList(types));
        this.b = dependencies;
        this.c = factory;
        this.d = events;
        this.e = instantiation;
    }

    /**
     * A lazy component without dependencies that always gives the instance.
     */
    @SafeVarargs
    public static <T> a_2<T> a(T instance, Class<T> type, Class<? super T>... types) {
        a_2<T> component = new a_2<>(container -> instance, 0, Collections.emptySet(),
                Collections.emptySet(), type);
        Collections.addAll(component.a, types);
        return component;
    }

    public Set<Class<? super T>> a() {
        return this.a;
    }

    public Set<f> b() {
        return this.b;
    }

    public d<T> c() {
        return this.c;
    }

    public Set<Class<?>> d() {
        return this.d;
    }

    public boolean e() {
        return this.e == 1;
    }

    public boolean f() {
        return this.e == 2;
    }

}
