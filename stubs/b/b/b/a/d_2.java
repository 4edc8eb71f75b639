// Stand-in for the push/analytics library's event subscriber.
package b.b.b.a;

import java.util.concurrent.Executor;

/**
 * Subscribes a handler to one event type, run on the given executor or on the bus's own.
 */
public interface d_2 {

    <T> void a(Class<T> type, Executor executor, b_2<? super T> handler);

    <T> void a(Class<T> type, b_2<? super T> handler);

}
