package com.google.firebase.components;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class r implements c_2 {

    private final Set<Class<?>> a;
    private final Set<Class<?>> b;
    private final Set<Class<?>> c;
    private final c_2 d;

    r(com.google.firebase.components.a_2<?> component, c_2 parent) {
        Set instanceTypes = new HashSet();
        Set providerTypes = new HashSet();
        for (f dependency : component.b()) {
            if (dependency.c()) {
                instanceTypes.add(dependency.a());
            } else {
                providerTypes.add(dependency.a());
            }
        }
        if (!component.d().isEmpty()) {
            instanceTypes.add(b.b.b.a.c_2.class);
        }
        this.a = Collections.unmodifiableSet(instanceTypes);
        this.b = Collections.unmodifiableSet(providerTypes);
        this.c = component.d();
        this.d = parent;
    }

    @Override
    public final <T> T a(Class<T> cls) {
        if (!this.a.contains(cls)) {
            throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", new Object[]{cls}));
        }
        Object instance = this.d.a(cls);
        if (cls.equals(b.b.b.a.c_2.class)) {
            return (T) new a_2(this.c, (b.b.b.a.c_2) instance);
        }
        return (T) instance;
    }

    @Override
    public final <T> b.b.b.b.a_2<T> b(Class<T> cls) {
        if (this.b.contains(cls)) {
            return this.d.b(cls);
        }
        throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", new Object[]{cls}));
    }

    static final class a_2 implements b.b.b.a.c_2 {

        private final Set<Class<?>> a;
        private final b.b.b.a.c_2 b;

        public a_2(Set<Class<?>> allowedEvents, b.b.b.a.c_2 publisher) {
            this.a = allowedEvents;
            this.b = publisher;
        }

        @Override
        public final void a(b.b.b.a.a_2<?> event) {
            if (!this.a.contains(event.a())) {
                throw new IllegalArgumentException(String.format("Attempting to publish an undeclared event %s.", new Object[]{event.a()}));
            }
            this.b.a(event);
        }
    }

}
