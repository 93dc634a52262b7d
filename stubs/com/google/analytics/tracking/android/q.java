// Stand-in for Google Analytics v3's GAServiceManager, under the short name this app's build called
// it: keeps the dispatch period and counts dispatch requests; hits stay in the trackers.
package com.google.analytics.tracking.android;

public class q {
    private static final q INSTANCE = new q();

    public volatile int dispatchPeriodSeconds;
    public volatile int dispatchCount;

    private q() {
        dispatchPeriodSeconds = 1800;
    }

    public static q a() {
        return INSTANCE;
    }

    public void a(int dispatchPeriodSeconds) {
        this.dispatchPeriodSeconds = dispatchPeriodSeconds;
    }

    /** Dispatches now: counted only, as nothing leaves the device. */
    public synchronized void c() {
        dispatchCount++;
    }
}
