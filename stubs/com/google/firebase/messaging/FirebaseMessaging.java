// Stand-in for the push library's messaging entry point: topic subscription. With no push server
// here, the subscribed topics are kept in this instance.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {

    private static final FirebaseMessaging instance = new FirebaseMessaging();

    public final Set<String> topics = new LinkedHashSet<>();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    /** Subscribes to a topic. */
    public void subscribeToTopic(String topic) {
        // This stub only records the topic in this instance. The library's call registers the
        // subscription with the messaging server.
        topics.add(topic);
    }
}
