// Stand-in for the push/analytics library's event handler.
package b.b.b.a;

/**
 * Receives the events of the type it subscribed to.
 */
public interface b_2<T> {

    void a(a_2<T> event);

}
