package com.google.firebase.components;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * a returns an instance of the type and b returns a provider for it; in l, b yields null for an
 * unregistered type.
 */
@KeepForSdk
public interface c_2 {

    @KeepForSdk
    <T> T a(Class<T> cls);

    @KeepForSdk
    <T> b.b.b.b.a_2<T> b(Class<T> cls);

}
