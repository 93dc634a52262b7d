// Stand-in for Google Analytics v3's MapBuilder, under the short name this app's build called it:
// builds the parameter map of a hit.
package com.google.analytics.tracking.android;

import java.util.HashMap;
import java.util.Map;

public class z {
    private final Map<String, String> hit = new HashMap<>();

    private z(String hitType) {
        hit.put("&t", hitType);
    }

    /** An event hit; null parts are left out. */
    public static z a(String category, String action, String label, Long value) {
        z builder = new z("event");
        builder.put("&ec", category);
        builder.put("&ea", action);
        builder.put("&el", label);
        builder.put("&ev", value == null ? null : value.toString());
        return builder;
    }

    /** An appview (screen view) hit. */
    public static z b() {
        return new z("appview");
    }

    public Map<String, String> a() {
        return new HashMap<>(hit);
    }

    private void put(String key, String value) {
        if (value != null) {
            hit.put(key, value);
        }
    }
}
