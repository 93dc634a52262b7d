/*
 * Holds one lazily created instance owning the Google Analytics tracker objects that
 * AnalyticsHelper uses. initialize must succeed before sendEvent can send, since sendEvent needs
 * defaultTracker, and both also require the static enabled flag, which starts false. The first
 * successful initialize also stores the opt-in preference, calls q.a().a(300) and installs an
 * uncaught-exception handler that chains to the previous one.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;

/**
 * TrackerManager handles initialization and tracking through Google Analytics.
 * The single instance is created lazily through a holder class.
 */
public final class TrackerManager {
    /**
     * Starts false and is read by initialize, sendEvent and isEnabled.
     */
    private static boolean enabled = false;
    /**
     * Read through isReady by AnalyticsHelper, whose GA branches act only when it is false.
     */
    private static boolean ready = true;

    com.google.analytics.tracking.android.u tracker;
    com.google.analytics.tracking.android.ak defaultTracker;

    private Context appContext;

    private TrackerManager() {
    }

    /** Get our instance. */
    public static TrackerManager getInstance() {
        return SingletonHolder.instance;
    }

    /** Initialize with an application or activity context. */
    public void initialize(final Context context) {
        // Taken before appContext can be set: a first call with a null context leaves appContext
        // null, so the next call with a valid context is still a first run and installs the
        // handler, while later calls skip the block.
        boolean firstRun = (appContext == null);
        if (context != null && enabled) {
            // Only the application context is kept, so a passed activity is not held by this
            // singleton.
            appContext = context.getApplicationContext();
            tracker = com.google.analytics.tracking.android.u.a(context);
            defaultTracker = tracker.a("","");
            defaultTracker.a("&aip", "1");
            defaultTracker.a("&av", "5.0.11");
        }
        if (firstRun && defaultTracker != null) {
            // Stores the inverse of c(): when c() returns false, enable_analytics is saved as
            // true.
            boolean allowAnalytics = !com.google.analytics.tracking.android.u.a(appContext).c();
            AnalyticsHelper.setOptOutPreference(appContext, allowAnalytics);
            com.google.analytics.tracking.android.q.a().a(300);
            // Report uncaught exceptions through the tracker
            Thread.setDefaultUncaughtExceptionHandler(new com.google.analytics.tracking.android.n(
                    defaultTracker,
                    com.google.analytics.tracking.android.q.a(),
                    Thread.getDefaultUncaughtExceptionHandler(),
                    appContext));
        }
    }

    /** Record a user action */
    public void sendEvent(String category, String action, String label, Long value) {
        // Nothing is sent before initialize builds defaultTracker or while enabled is false; a
        // null value is passed through unchanged.
        if (defaultTracker != null && enabled) {
            if (label == null) {
                label = "com.mivorio.dev102374.app307409";
            }
            defaultTracker.a(com.google.analytics.tracking.android.z.a(category, action, label, value).a());
        }
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static boolean isReady() {
        return ready;
    }

    private static final class SingletonHolder {
        /**
         * The holder class loads on the first getInstance call, and JVM class initialization
         * creates the instance once even with concurrent callers.
         */
        public static final TrackerManager instance = new TrackerManager();
    }
}
