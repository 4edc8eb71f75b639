// Stand-in for the push/analytics library's connector checks: which events and user properties
// a library may pass to analytics.
package com.google.firebase.analytics.connector.internal;

import android.os.Bundle;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Names follow analytics' naming rule: a letter, then letters, digits or underscores, up to 40
 * characters (24 for user properties), without a reserved prefix. Names analytics collects by
 * itself are refused.
 */
public final class ConnectorChecks {

    private static final Set<String> ALLOWED_ORIGINS = new HashSet<>(Arrays.asList("fcm", "fdl", "fiam"));
    private static final Set<String> AUTOMATIC_EVENTS = new HashSet<>(Arrays.asList("app_clear_data",
            "app_exception", "app_remove", "app_update", "app_upgrade", "error", "first_open",
            "first_visit", "in_app_purchase", "os_update", "session_start", "user_engagement"));
    private static final Set<String> AUTOMATIC_USER_PROPERTIES = new HashSet<>(Arrays.asList("first_open_after_install",
            "first_open_time", "first_visit_time", "last_deep_link_referrer", "user_id"));

    /**
     * The origin is a library known to log through the connector.
     */
    public static boolean isOriginAllowed(String origin) {
        return ALLOWED_ORIGINS.contains(origin);
    }

    /**
     * The event name and every parameter name are well formed, and the event is not one analytics
     * logs by itself.
     */
    public static boolean isEventAllowed(String name, Bundle params) {
        if (!isWellFormed(name, 40) || AUTOMATIC_EVENTS.contains(name)) {
            return false;
        }
        for (String key : params.keySet()) {
            if (!isWellFormed(key, 40)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A campaign event comes only from an origin that carries campaigns: messages and links.
     */
    public static boolean isCampaignAllowed(String origin, String name, Bundle params) {
        return !"campaign_details".equals(name) || "fcm".equals(origin) || "fdl".equals(origin);
    }

    /**
     * The user property name is well formed and not one analytics sets by itself.
     */
    public static boolean isUserPropertyAllowed(String origin, String name) {
        return isWellFormed(name, 24) && !AUTOMATIC_USER_PROPERTIES.contains(name);
    }

    private static boolean isWellFormed(String name, int maxLength) {
        return name != null && name.length() <= maxLength && name.matches("[A-Za-z][A-Za-z0-9_]*")
                && !name.startsWith("firebase_") && !name.startsWith("google_") && !name.startsWith("ga_");
    }

}
