/*
 * Lazily created, process-wide bridge from the analytics connector interface to AppMeasurement's
 * internal calls. getInstance checks the context, then builds the one instance under a class lock.
 * logEvent and setUserProperty each pass a call through a fixed series of ConnectorChecks gates
 * and forward it only if every gate passes; otherwise they return with no error and no result.
 */
package com.google.firebase.analytics.connector;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.common.util.VisibleForTesting;
import com.google.android.gms.measurement.AppMeasurement;
import com.google.firebase.analytics.connector.internal.ConnectorChecks;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton wrapper around AppMeasurement. An event or user property reaches it only when every
 * check in connector.internal.ConnectorChecks returns true.
 */
public class AnalyticsConnectorImpl implements AnalyticsConnector {

    private static volatile AnalyticsConnector singletonInstance;
    private final AppMeasurement appMeasurement;

    @VisibleForTesting
    final Map<String, Object> c;

    private AnalyticsConnectorImpl(AppMeasurement appMeasurement) {
        // Preconditions.checkNotNull throws on null, so a connector never holds a null
        // AppMeasurement.
        Preconditions.checkNotNull(appMeasurement);
        this.appMeasurement = appMeasurement;
        this.c = new ConcurrentHashMap<>();
    }

    @KeepForSdk
    public static AnalyticsConnector getInstance(Context context) {
        Preconditions.checkNotNull(context);
        // Both the context and its application context must be non-null, although only the context
        // itself is passed on to AppMeasurement.getInstance.
        Preconditions.checkNotNull(context.getApplicationContext());
        // Double-checked locking. The volatile field lets the unlocked read see a fully built
        // instance, and the second check under the lock stops two threads from both creating one.
        if (singletonInstance == null) {
            // The lock is the interface's class object, so any other code that synchronizes on
            // AnalyticsConnector.class shares it.
            synchronized (AnalyticsConnector.class) {
                if (singletonInstance == null) {
                    singletonInstance = new AnalyticsConnectorImpl(AppMeasurement.getInstance(context));
                }
            }
        }
        return singletonInstance;
    }

    @Override
    @KeepForSdk
    public void logEvent(String origin, String name, Bundle params) {
        Bundle bundle;
        // A null params becomes an empty Bundle, so the checks and logEventInternal never receive
        // null.
        if (params == null) {
            bundle = new Bundle();
        } else {
            bundle = params;
        }
        // The checks run in this order, and the first one that fails drops the event silently.
        if (!ConnectorChecks.isOriginAllowed(origin)) {
            return;
        }
        if (!ConnectorChecks.isEventAllowed(name, bundle)) {
            return;
        }
        // The campaign check runs last and is the only one that sees origin, name and the non-null
        // bundle together.
        if (ConnectorChecks.isCampaignAllowed(origin, name, bundle)) {
            this.appMeasurement.logEventInternal(origin, name, bundle);
        }
    }

    @Override
    @KeepForSdk
    public void setUserProperty(String origin, String name, Object value) {
        // A rejected origin skips the property check entirely, and value is forwarded unchanged
        // with no null handling here.
        if (ConnectorChecks.isOriginAllowed(origin)) {
            if (ConnectorChecks.isUserPropertyAllowed(origin, name)) {
                this.appMeasurement.setUserPropertyInternal(origin, name, value);
            }
        }
    }
}
