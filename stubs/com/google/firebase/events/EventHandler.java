// Stand-in for the push/analytics library's event handler.
package com.google.firebase.events;

/**
 * Receives the events of the type it subscribed to.
 */
public interface EventHandler<T> {

    void handle(Event<T> event);

}
