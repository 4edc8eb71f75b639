// Stand-in for the push/analytics library's component dependency.
package com.google.firebase.components;

/**
 * A dependency on a type: required or optional, injected as an instance or as a provider.
 */
public final class Dependency {

    private final Class<?> anInterface;
    private final boolean required;
    private final boolean directInjection;

    public Dependency(Class<?> type, boolean required, boolean directInjection) {
        this.anInterface = type;
        this.required = required;
        this.directInjection = directInjection;
    }

    public Class<?> getInterface() {
        return this.anInterface;
    }

    public boolean isRequired() {
        return this.required;
    }

    public boolean isDirectInjection() {
        return this.directInjection;
    }

}
