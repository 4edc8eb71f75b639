// Stand-in for the push/analytics library's event: a published event of one type.
package b.b.b.a;

/**
 * An event; a returns its type, which decides its subscribers.
 */
public final class a_2<T> {

    private final Class<T> a;

    public a_2(Class<T> type) {
        this.a = type;
    }

    public Class<T> a() {
        return this.a;
    }

}
