package com.google.firebase.components;

import com.google.android.gms.common.annotation.KeepForSdk;

public abstract class b_2 {

    @KeepForSdk
    public static Object a(c_2 container, Class cls) {
        b.b.b.b.a_2 provider = container.b(cls);
        return provider == null ? null : provider.get();
    }

}
