/*
 * Lookup contract served both by the full runtime and by each component's restricted view, so
 * factories resolve their dependencies through the same two calls.
 */
package com.google.firebase.components;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.inject.Provider;

/**
 * get returns an instance of the type and getProvider returns a provider for it; in
 * ComponentRuntime, getProvider yields null for an unregistered type.
 */
@KeepForSdk
public interface ComponentContainer {

    @KeepForSdk
    <T> T get(Class<T> cls);

    @KeepForSdk
    <T> Provider<T> getProvider(Class<T> cls);

}
