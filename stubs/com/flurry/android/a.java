// Stand-in for Flurry's FlurryAgent, under the short name this app's build called it: keeps the
// session state and the events logged during it in memory. Nothing leaves the device.
package com.flurry.android;

import android.content.Context;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class a {
    /**
     * What was logged while a session was active: a pair as (key, value), an event as
     * (name, copy of its parameters).
     */
    public static final List<Map.Entry<String, Object>> events = Collections.synchronizedList(new ArrayList<>());

    private static volatile boolean active;

    /** Whether a session is active. */
    public static boolean a() {
        return active;
    }

    /** Ends the session. */
    public static void b() {
        active = false;
    }

    /** Starts a session unless one is active, then tells listener. */
    public static synchronized void a(Context context, b listener) {
        if (!active) {
            active = true;
            if (listener != null) {
                listener.a();
            }
        }
    }

    /** Logs a key and value while a session is active. */
    public static void a(String key, String value) {
        if (active) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(key, value));
        }
    }

    /** Logs an event with its parameters while a session is active. */
    public static void a(String event, Map<String, String> params) {
        if (active) {
            events.add(new AbstractMap.SimpleImmutableEntry<>(event, new HashMap<>(params)));
        }
    }
}
