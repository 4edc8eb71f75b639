/*
 * Publish/subscribe hub that the runtime exposes as both Publisher and Subscriber. Handlers are
 * stored per exact event class, together with the executor each one should run on. publish queues
 * events while the pending queue exists and fans them out once the queue has been cleared.
 * enablePublishingAndFlushPending makes that switch once and replays the queue in arrival order.
 */
package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.events.Publisher;
import com.google.firebase.events.Subscriber;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Dispatches each event to the subscribers for its type, each on its own executor. Until
 * enablePublishingAndFlushPending() runs, events are queued instead.
 */
class EventBus implements Publisher, Subscriber {

    private final Executor defaultExecutor;

    /**
     * The outer HashMap is read and changed only under this object's lock. Each inner map is keyed
     * by handler, so subscribing the same handler twice keeps one entry with the later executor.
     */
    private final Map<Class<?>, ConcurrentHashMap<EventHandler<Object>, Executor>> handlerMap;
    private Queue<Event<?>> pendingEvents;

    EventBus(Executor executor) {
        this.handlerMap = new HashMap<>();
        this.pendingEvents = new ArrayDeque<>();
        this.defaultExecutor = executor;
    }

    /**
     * Returns an empty set when the event type has no subscribers.
     */
    private synchronized Set<Map.Entry<EventHandler<Object>, Executor>> getHandlers(Event<?> event) {
        Map map = this.handlerMap.get(event.getType());
        // The live entry set of the concurrent map is returned, so a subscribe during dispatch
        // neither throws nor is sure to be seen.
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public synchronized <T> void subscribe(Class<T> type, Executor executor, EventHandler<? super T> handler) {
        this.handlerMap.computeIfAbsent(type, k -> new ConcurrentHashMap<>()).put((EventHandler<Object>) handler, executor);
    }

    @Override
    public <T> void subscribe(Class<T> type, EventHandler<? super T> handler) {
        subscribe(type, this.defaultExecutor, handler);
    }

    public void publish(Event<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events published before the pending queue is flushed are held back
            if (this.pendingEvents != null) {
                this.pendingEvents.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock, which is workable because the map is a
        // ConcurrentHashMap.
        for (Map.Entry entry : getHandlers(event)) {
            ((Executor) entry.getValue()).execute(() -> ((EventHandler) entry.getKey()).handle(event));
        }
    }

    final void enablePublishingAndFlushPending() {
        Queue<Event<?>> queue;
        synchronized (this) {
            // Nulling the queue under the lock makes later publishes dispatch directly, and a
            // second flush finds null and does nothing.
            if (this.pendingEvents != null) {
                queue = this.pendingEvents;
                this.pendingEvents = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            // ArrayDeque iterates in insertion order, so queued events are replayed first in,
            // first out.
            for (Event<?> event : queue) {
                // Since pendingEvents is already null, each replayed event is dispatched at once.
                publish(event);
            }
        }
    }

}
