// Stand-in for the push/analytics library's event publisher.
package b.b.b.a;

/**
 * Publishes an event to the subscribers of its type.
 */
public interface c_2 {

    void a(a_2<?> event);

}
