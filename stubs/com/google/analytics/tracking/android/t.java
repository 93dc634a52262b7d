// Stand-in for Google Analytics v3's GAUsage, under the short name this app's build called it:
// records which library features were used.
package com.google.analytics.tracking.android;

import java.util.EnumSet;
import java.util.Set;

public class t {
    private static final t INSTANCE = new t();

    /** The features recorded so far. */
    public final Set<a> recorded;
    private boolean disabled;

    private t() {
        recorded = EnumSet.noneOf(a.class);
    }

    public static t a() {
        return INSTANCE;
    }

    /** Records usage unless recording is disabled. */
    public synchronized void a(a usage) {
        if (!disabled) {
            recorded.add(usage);
        }
    }

    /** While disabled, usage is not recorded. */
    public synchronized void a(boolean disabled) {
        this.disabled = disabled;
    }

    public enum a {
        EASY_TRACKER_ACTIVITY_START,
        EASY_TRACKER_ACTIVITY_STOP
    }
}
