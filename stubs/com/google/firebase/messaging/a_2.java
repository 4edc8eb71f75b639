// Stand-in for the push library's messaging entry point: topic subscription. With no push server
// here, the subscribed topics are kept in this instance.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class a_2 {

    private static final a_2 instance = new a_2();

    public final Set<String> topics = new LinkedHashSet<>();

    public static a_2 a() {
        return instance;
    }

    /** Subscribes to a topic. */
    public void a(String topic) {
        topics.add(topic);
    }
}
