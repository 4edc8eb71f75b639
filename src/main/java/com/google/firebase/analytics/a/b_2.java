package com.google.firebase.analytics.a;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton wrapper around AppMeasurement. An event or user property reaches it only when every
 * check in connector.internal.b_2 returns true.
 */
public class b_2 implements a_2 {

    private static volatile a_2 a;
    private final AppMeasurement b;

    @VisibleForTesting
    final Map<String, Object> c;

    private b_2(AppMeasurement appMeasurement) {
        Preconditions.checkNotNull(appMeasurement);
        this.b = appMeasurement;
        this.c = new ConcurrentHashMap<>();
    }

    @KeepForSdk
    public static a_2 a(Context context) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // instance, and the second check under the lock stops two threads from both creating one.
        if (a == null) {
            synchronized (a_2.class) {
                if (a == null) {
                    a = new b_2(AppMeasurement.getInstance(context));
                }
            }
        }
        return a;
    }

    @Override
    @KeepForSdk
    public void a(String origin, String name, Bundle params) {
        Bundle bundle;
        // A null params becomes an empty Bundle, so the checks and logEventInternal never receive
        // null.
        if (params == null) {
            bundle = new Bundle();
        } else {
            bundle = params;
        }
        // The checks run in this order, and the first one that fails drops the event silently.
        if (!com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            return;
        }
        if (!com.google.firebase.analytics.connector.internal.b_2.a(name, bundle)) {
            return;
        }
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin, name, bundle)) {
            this.b.logEventInternal(origin, name, bundle);
        }
    }

    @Override
    @KeepForSdk
    public void a(String origin, String name, Object value) {
        if (com.google.firebase.analytics.connector.internal.b_2.a(origin)) {
            if (com.google.firebase.analytics.connector.internal.b_2.a(origin, name)) {
                this.b.setUserPropertyInternal(origin, name, value);
            }
        }
    }
}
