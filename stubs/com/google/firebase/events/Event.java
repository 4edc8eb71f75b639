// Stand-in for the push/analytics library's event: a published event of one type.
package com.google.firebase.events;

/**
 * An event; getType returns its type, which decides its subscribers.
 */
public final class Event<T> {

    private final Class<T> type;

    public Event(Class<T> type) {
        this.type = type;
    }

    public Class<T> getType() {
        return this.type;
    }

}
