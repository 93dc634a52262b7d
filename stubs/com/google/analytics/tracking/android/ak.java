// Stand-in for Google Analytics v3's Tracker, under the short name this app's build called it:
// keeps each sent hit in memory instead of sending it.
package com.google.analytics.tracking.android;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ak {
    /** The hits sent, each merged with the fields set before it. */
    public final List<Map<String, String>> sent = new ArrayList<>();

    private final Map<String, String> fields = new HashMap<>();
    private final u analytics;

    ak(u analytics) {
        this.analytics = analytics;
    }

    /** Sets a field that goes with every later hit. */
    public synchronized void a(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit; nothing is kept while the app is opted out. */
    public synchronized void a(Map<String, String> hit) {
        if (!analytics.c()) {
            Map<String, String> merged = new HashMap<>(fields);
            merged.putAll(hit);
            sent.add(merged);
        }
    }
}
