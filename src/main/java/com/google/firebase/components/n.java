package com.google.firebase.components;

import com.google.android.gms.common.internal.Preconditions;

import java.util.ArrayDeque;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executor;

/**
 * Dispatches each event to the subscribers for its type, each on its own executor. Until a() runs,
 * events are queued instead.
 */
class n implements b.b.b.a.c_2, b.b.b.a.d_2 {

    private final Executor c;

    private final Map<Class<?>, ConcurrentHashMap<b.b.b.a.b_2<Object>, Executor>> a;
    private Queue<b.b.b.a.a_2<?>> b;

    n(Executor executor) {
        this.a = new HashMap<>();
        this.b = new ArrayDeque<>();
        this.c = executor;
    }

    /**
     * Returns an empty set when the event type has no subscribers.
     */
    private synchronized Set<Map.Entry<b.b.b.a.b_2<Object>, Executor>> b(b.b.b.a.a_2<?> event) {
        Map map = this.a.get(event.a());
        return map == null ? Collections.emptySet() : map.entrySet();
    }

    @Override
    public synchronized <T> void a(Class<T> type, Executor executor, b.b.b.a.b_2<? super T> handler) {
        this.a.computeIfAbsent(type, k -> new ConcurrentHashMap<>()).put((b.b.b.a.b_2<Object>) handler, executor);
    }

    @Override
    public <T> void a(Class<T> type, b.b.b.a.b_2<? super T> handler) {
        a(type, this.c, handler);
    }

    public void a(b.b.b.a.a_2<?> event) {
        Preconditions.checkNotNull(event);
        synchronized (this) {
            // Events published before the pending queue is flushed are held back
            if (this.b != null) {
                this.b.add(event);
                return;
            }
        }
        // Dispatch runs outside the lock, which is workable because the map is a
        // ConcurrentHashMap.
        for (Map.Entry entry : b(event)) {
            ((Executor) entry.getValue()).execute(() -> ((b.b.b.a.b_2) entry.getKey()).a(event));
        }
    }

    final void a() {
        Queue<b.b.b.a.a_2<?>> queue;
        synchronized (this) {
            // Nulling the queue under the lock makes later publishes dispatch directly, and a
            // second flush finds null and does nothing.
            if (this.b != null) {
                queue = this.b;
                this.b = null;
            } else {
                queue = null;
            }
        }
        if (queue != null) {
            for (b.b.b.a.a_2<?> event : queue) {
                // Since b is already null, each replayed event is dispatched at once.
                a(event);
            }
        }
    }

}
