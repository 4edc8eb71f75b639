/*
 * Builds the dependency container entirely in its constructor. The event bus, the registrar
 * components and the explicit components are collected, ordered by CycleDetector, mapped type by
 * type to shared lazy providers and checked for missing required dependencies. After that,
 * initializeEagerComponents forces the selected components and opens the bus. get and getProvider
 * only read the providers map, which nothing changes after construction.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;
import com.google.firebase.inject.Provider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public final class ComponentRuntime implements ComponentContainer {

    private final EventBus eventBus;
    private final Map<Class<?>, Lazy<?>> providers;
    private final List<Component<?>> components;

    /**
     * The executor becomes the bus's default, which is used for subscriptions that name no
     * executor.
     */
    public ComponentRuntime(Executor executor, Iterable<ComponentRegistrar> componentRegistrars, Component<?>... components) {
        this.providers = new HashMap<>();

        this.eventBus = new EventBus(executor);
        // A raw list lets components of every type parameter, the bus component included, share
        // one list before sorting.
        List allComponents = new ArrayList();
        // The bus is added ahead of the registrar and vararg components.
        allComponents.add(Component.of(this.eventBus, EventBus.class,
                Subscriber.class, Publisher.class));

        for (ComponentRegistrar componentRegistrar : componentRegistrars) {
            allComponents.addAll(componentRegistrar.getComponents());
        }
        Collections.addAll(allComponents, components);

        // The combined list is frozen before registration.
        this.components = Collections.unmodifiableList(CycleDetector.sortByDependencies(allComponents));

        for (Component<?> component : this.components) {
            // Each component is mapped under every type it declares, and a later component with
            // the same type replaces the earlier entry.
            register(component);
        }
        // Dependencies are checked only after every component is mapped, so declaration order does
        // not matter. A missing required dependency throws DependencyException.
        validateDependencies();
    }

    /**
     * Eager components are resolved by their first declared type.
     */
    public final void initializeEagerComponents(boolean isDefaultApp) {
        for (Component<?> component : this.components) {
            // An always-eager component is resolved in every app, and an eager-in-default-app
            // component only when isDefaultApp is true; all others wait for their first lookup.
            if (component.isAlwaysEager() || (component.isEagerInDefaultApp() && isDefaultApp)) {
                get(component.getProvidedInterfaces().iterator().next());
            }
        }
        // Queued bus events are flushed only after eager resolution, so events published during it
        // are delivered afterwards.
        this.eventBus.enablePublishingAndFlushPending();
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> cls) {
        Preconditions.checkNotNull(cls, "Null interface requested.");
        return (Provider<T>) this.providers.get(cls);
    }

    private <T> void register(Component<T> component) {
        // One Lazy is shared by all of this component's types.
        Lazy<T> lazyProvider = new Lazy<>(component.getFactory(),
                new RestrictedComponentContainer(component, this));
        for (Class<? super T> cls : component.getProvidedInterfaces()) {
            this.providers.put(cls, lazyProvider);
        }
    }

    private void validateDependencies() {
        for (Component<?> component : this.components) {
            for (Dependency dependency : component.getDependencies()) {
                // Optional dependencies may be absent; looking one up later gives a null provider.
                if (dependency.isRequired() && !this.providers.containsKey(dependency.getInterface())) {

                    throw new DependencyException(String.format("Unsatisfied dependency for component %s: %s", component, dependency.getInterface()));
                }
            }
        }
    }

    @Override
    public final Object get(Class cls) {
        // Going through the static helper means an unregistered type yields null instead of a
        // lookup failure.
        return AbstractComponentContainer.get(this, cls);
    }

}
