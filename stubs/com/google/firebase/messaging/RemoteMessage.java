// Stand-in for the push library's message: the delivered extras, read as a data map (getData()) and
// an optional notification payload (getNotification()) from the "gcm.notification.title" / "gcm.notification.body" keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {

    private final Bundle bundle;

    RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data payload: every extra outside the library's own "gcm." and "google." keys. */
    public Map<String, String> getData() {
        Map<String, String> data = new HashMap<>();
        for (String key : bundle.keySet()) {
            // Extras named "from", "message_type" and "collapse_key" end up in the data here. The
            // library's getData leaves them out along with the "gcm." and "google." keys.
            if (!key.startsWith("gcm.") && !key.startsWith("google.")) {
                data.put(key, bundle.getString(key));
            }
        }
        return data;
    }

    /** The notification payload, or null when the message carries none. */
    public Notification getNotification() {
        if (bundle.getString("gcm.notification.title") == null && bundle.getString("gcm.notification.body") == null) {
            return null;
        }
        return new Notification(bundle.getString("gcm.notification.title"), bundle.getString("gcm.notification.body"));
    }

    public static class Notification {

        private final String title;
        private final String body;

        Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        /** The body text. */
        public String getBody() {
            return body;
        }

        /** The title. */
        public String getTitle() {
            return title;
        }
    }
}
