// Stand-in for the push/analytics library's provider: hands out an instance on request.
package b.b.b.b;

public interface a_2<T> {

    T get();

}
