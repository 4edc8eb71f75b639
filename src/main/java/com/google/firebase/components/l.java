package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class l implements c_2 {

    private final n c;
    private final Map<Class<?>, p<?>> b;
    private final List<a_2<?>> a;

    public l(Executor executor, Iterable<e> componentRegistrars, a_2<?>... components) {
        this.b = new HashMap<>();

        this.c = new n(executor);
        List allComponents = new ArrayList();
        // The bus c is added ahead of the registrar and vararg components.
        allComponents.add(a_2.a(this.c, n.class,
                b.b.b.a.d_2.class, b.b.b.a.c_2.class));

        for (e componentRegistrar : componentRegistrars) {
            allComponents.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(allComponents, components);

        // The combined list is frozen before registration.
        this.a = Collections.unmodifiableList(m.a(allComponents));

        for (a_2<?> component : this.a) {
            // Each component is mapped under every type it declares, and a later component with
            // the same type replaces the earlier entry.
            a(component);
        }
        // Dependencies are checked only after every component is mapped, so declaration order does
        // not matter. A missing required dependency throws i.
        a();
    }

    /**
     * Eager components are resolved by their first declared type.
     */
    public final void a(boolean isDefaultApp) {
        for (a_2<?> component : this.a) {
            if (component.e() || (component.f() && isDefaultApp)) {
                a((Class<Object>) component.a().iterator().next());
            }
        }
        // Queued bus events are flushed only after eager resolution, so events published during it
        // are delivered afterwards.
        this.c.a();
    }

    @Override
    public final <T> b.b.b.b.a_2<T> b(Class<T> cls) {
        Preconditions.checkNotNull(cls, "Null interface requested.");
        return (b.b.b.b.a_2<T>) this.b.get(cls);
    }

    private <T> void a(a_2<T> component) {
        // One p is shared by all of this component's types.
        p<T> lazyProvider = new p<>(component.c(),
                new r(component, this));
        for (Class<? super T> cls : component.a()) {
            this.b.put(cls, lazyProvider);
        }
    }

    private void a() {
        for (a_2<?> component : this.a) {
            for (f dependency : component.b()) {
                if (dependency.b() && !this.b.containsKey(dependency.a())) {

                    throw new i(String.format("Unsatisfied dependency for component %s: %s", component, dependency.a()));
                }
            }
        }
    }

    @Override
    public final Object a(Class cls) {
        return b_2.a(this, cls);
    }

}
