// Stand-in for the push/analytics library's component: what a container registers and creates.
package com.google.firebase.components;

import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A component: the types it is registered under (in declaration order), its dependencies, the
 * factory that creates it, the event types it may publish, and whether it is created eagerly
 * always or only in the default app. Instantiation is 0 lazy, 1 eager, 2 eager in the default app.
 */
public final class Component<T> {

    private final Set<Class<? super T>> providedInterfaces;
    private final Set<Dependency> dependencies;
    private final ComponentFactory<T> factory;
    private final Set<Class<?>> publishedEvents;
    private final int instantiation;

    @SafeVarargs
    public Component(ComponentFactory<T> factory, int instantiation, Set<Dependency> dependencies,
            Set<Class<?>> events, Class<? super T>... types) {
        this.providedInterfaces = new LinkedHashSet<>(Arrays.asList(types));
        this.dependencies = dependencies;
        this.factory = factory;
        this.publishedEvents = events;
        this.instantiation = instantiation;
    }

    /**
     * A lazy component without dependencies that always gives the instance.
     */
    @SafeVarargs
    public static <T> Component<T> of(T instance, Class<T> type, Class<? super T>... types) {
        Component<T> component = new Component<>(container -> instance, 0, Collections.emptySet(),
                Collections.emptySet(), type);
        Collections.addAll(component.providedInterfaces, types);
        return component;
    }

    public Set<Class<? super T>> getProvidedInterfaces() {
        return this.providedInterfaces;
    }

    public Set<Dependency> getDependencies() {
        return this.dependencies;
    }

    public ComponentFactory<T> getFactory() {
        return this.factory;
    }

    public Set<Class<?>> getPublishedEvents() {
        return this.publishedEvents;
    }

    public boolean isAlwaysEager() {
        return this.instantiation == 1;
    }

    public boolean isEagerInDefaultApp() {
        return this.instantiation == 2;
    }

}
