// Stand-in for the push/analytics library's lazy provider.
package com.google.firebase.components;

import com.google.firebase.inject.Provider;

/**
 * Creates the component once, on the first get, through its factory with the given container.
 */
final class Lazy<T> implements Provider<T> {

    private final ComponentFactory<T> factory;
    private final ComponentContainer container;
    private volatile T instance;

    Lazy(ComponentFactory<T> factory, ComponentContainer container) {
        this.factory = factory;
        this.container = container;
    }

    @Override
    public final T get() {
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    // If the factory returns null, this stub calls it again on every get. The
                    // library's Lazy marks "not yet created" with a separate sentinel object, so
                    // it keeps even a null result and never creates it again.
                    this.instance = this.factory.create(this.container);
                }
            }
        }
        return this.instance;
    }

}
