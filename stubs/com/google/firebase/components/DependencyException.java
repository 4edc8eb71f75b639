// Stand-in for the push/analytics library's dependency exception.
package com.google.firebase.components;

/**
 * Thrown when components' dependencies can't be met: a required one is missing or they form a cycle.
 */
public class DependencyException extends RuntimeException {

    public DependencyException(String message) {
        super(message);
    }

}
