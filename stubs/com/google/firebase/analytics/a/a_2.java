// Stand-in for the push/analytics library's analytics connector interface.
package com.google.firebase.analytics.a;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Lets a library log an event or set a user property under its own origin.
 */
@KeepForSdk
public interface a_2 {

    @KeepForSdk
    void a(String origin, String name, Bundle params);

    @KeepForSdk
    void a(String origin, String name, Object value);

}
