// Stand-in for the push/analytics library's event publisher.
package com.google.firebase.events;

/**
 * Publishes an event to the subscribers of its type.
 */
public interface Publisher {

    void publish(Event<?> event);

}
