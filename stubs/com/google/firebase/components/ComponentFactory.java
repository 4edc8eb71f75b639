// Stand-in for the push/analytics library's component factory.
package com.google.firebase.components;

/**
 * Creates a component's instance from the container it may draw its dependencies from.
 */
public interface ComponentFactory<T> {

    T create(ComponentContainer container);

}
