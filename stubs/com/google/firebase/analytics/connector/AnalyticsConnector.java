// Stand-in for the push/analytics library's analytics connector interface.
package com.google.firebase.analytics.connector;

import android.os.Bundle;

import com.google.android.gms.common.annotation.KeepForSdk;

/**
 * Lets a library log an event or set a user property under its own origin.
 */
@KeepForSdk
public interface AnalyticsConnector {

    @KeepForSdk
    void logEvent(String origin, String name, Bundle params);

    @KeepForSdk
    void setUserProperty(String origin, String name, Object value);

}
