// Stand-in for Google Analytics v3's GoogleAnalytics, under the short name this app's build called
// it: hands out trackers and holds the app-wide opt-out. Nothing leaves the device.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class u {
    private static u instance;

    private final Map<String, ak> trackers;
    private volatile boolean optOut;

    private u() {
        trackers = new HashMap<>();
    }

    public static synchronized u a(Context context) {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** The tracker for trackingId, made on first use. */
    public synchronized ak a(String name, String trackingId) {
        return trackers.computeIfAbsent(trackingId, id -> new ak(this));
    }

    /** While optOut is set, trackers keep no hits. */
    public void a(boolean optOut) {
        this.optOut = optOut;
    }

    public boolean c() {
        return optOut;
    }
}
