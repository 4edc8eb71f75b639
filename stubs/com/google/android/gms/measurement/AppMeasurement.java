// Stand-in for the analytics service's AppMeasurement (not rebuilt here): one instance per process
// that keeps the events and user properties it is given.
package com.google.android.gms.measurement;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppMeasurement {

    private static AppMeasurement a;

    /** Each logged event as {origin, name, params}. */
    public final List<Object[]> events = new ArrayList<>();
    /** Each user property set as {origin, name, value}. */
    public final List<Object[]> userProperties = new ArrayList<>();

    public static synchronized AppMeasurement getInstance(Context context) {
        if (a == null) {
            a = new AppMeasurement();
        }
        return a;
    }

    public void logEventInternal(String origin, String name, Bundle params) {
        // Only records the call; the real AppMeasurement passes events to the analytics service.
        this.events.add(new Object[]{origin, name, params});
    }

    public void setUserPropertyInternal(String origin, String name, Object value) {
        this.userProperties.add(new Object[]{origin, name, value});
    }

}
