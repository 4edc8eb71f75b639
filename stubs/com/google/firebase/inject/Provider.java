// Stand-in for the push/analytics library's provider: hands out an instance on request.
package com.google.firebase.inject;

public interface Provider<T> {

    T get();

}
