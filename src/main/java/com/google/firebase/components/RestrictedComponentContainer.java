/*
 * Per-component view of a parent container that hands out only what the component declared. The
 * constructor sorts the component's dependencies into directly injected types and provider types,
 * and grants Publisher when the component publishes events. get and getProvider throw
 * IllegalArgumentException for anything else. A granted Publisher is wrapped so that only declared
 * event types get through.
 */
package com.google.firebase.components;

import com.google.firebase.events.Event;
import com.google.firebase.events.Publisher;
import com.google.firebase.inject.Provider;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class RestrictedComponentContainer implements ComponentContainer {

    private final Set<Class<?>> allowedDirectInterfaces;
    private final Set<Class<?>> allowedProviderInterfaces;
    private final Set<Class<?>> allowedPublishedEvents;
    private final ComponentContainer delegateContainer;

    RestrictedComponentContainer(Component<?> component, ComponentContainer parent) {
        Set instanceTypes = new HashSet();
        Set providerTypes = new HashSet();
        for (Dependency dependency : component.getDependencies()) {
            // Each dependency lands in exactly one set. A type declared for direct injection can
            // be fetched with get, but getProvider for it throws, and the reverse holds for
            // provider types.
            if (dependency.isDirectInjection()) {
                instanceTypes.add(dependency.getInterface());
            } else {
                providerTypes.add(dependency.getInterface());
            }
        }
        if (!component.getPublishedEvents().isEmpty()) {
            instanceTypes.add(Publisher.class);
        }
        this.allowedDirectInterfaces = Collections.unmodifiableSet(instanceTypes);
        this.allowedProviderInterfaces = Collections.unmodifiableSet(providerTypes);
        // The component's set is kept as returned, not wrapped in an unmodifiable set like the
        // other two.
        this.allowedPublishedEvents = component.getPublishedEvents();
        this.delegateContainer = parent;
    }

    @Override
    public final <T> T get(Class<T> cls) {
        if (!this.allowedDirectInterfaces.contains(cls)) {
            throw new IllegalArgumentException(String.format("Requesting %s is not allowed.", cls));
        }
        Object instance = this.delegateContainer.get(cls);
        if (cls.equals(Publisher.class)) {
            // Every call builds a new wrapper around the parent's publisher.
            return (T) new RestrictedPublisher(this.allowedPublishedEvents, (Publisher) instance);
        }
        return (T) instance;
    }

    @Override
    public final <T> Provider<T> getProvider(Class<T> cls) {
        if (this.allowedProviderInterfaces.contains(cls)) {
            return this.delegateContainer.getProvider(cls);
        }
        throw new IllegalArgumentException(String.format("Requesting Provider<%s> is not allowed.", cls));
    }

    static final class RestrictedPublisher implements Publisher {

        private final Set<Class<?>> allowedPublishedEvents;
        private final Publisher delegate;

        public RestrictedPublisher(Set<Class<?>> allowedEvents, Publisher publisher) {
            this.allowedPublishedEvents = allowedEvents;
            this.delegate = publisher;
        }

        @Override
        public final void publish(Event<?> event) {
            // The check is by exact event type, so a subtype of a declared event is rejected.
            if (!this.allowedPublishedEvents.contains(event.getType())) {
                throw new IllegalArgumentException(String.format("Attempting to publish an undeclared event %s.", event.getType()));
            }
            this.delegate.publish(event);
        }
    }

}
