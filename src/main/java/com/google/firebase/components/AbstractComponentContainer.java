/*
 * Shared lookup that fetches a provider and then calls it, so a missing provider gives a null
 * result instead of an exception.
 */
package com.google.firebase.components;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.firebase.inject.Provider;

public abstract class AbstractComponentContainer {

    @KeepForSdk
    public static Object get(ComponentContainer container, Class cls) {
        Provider provider = container.getProvider(cls);
        return provider == null ? null : provider.get();
    }

}
