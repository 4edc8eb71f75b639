// Stand-in for the push/analytics library's event subscriber.
package com.google.firebase.events;

import java.util.concurrent.Executor;

/**
 * Subscribes a handler to one event type, run on the given executor or on the bus's own.
 */
public interface Subscriber {

    <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler);

    <T> void subscribe(Class<T> type, EventHandler<? super T> handler);

}
