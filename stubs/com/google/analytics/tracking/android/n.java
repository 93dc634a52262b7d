// Stand-in for Google Analytics v3's ExceptionReporter, under the short name this app's build called
// it: sends an exception hit through a tracker, then hands on to the original handler.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class n implements Thread.UncaughtExceptionHandler {
    private final ak tracker;
    private final q manager;
    private final Thread.UncaughtExceptionHandler original;

    public n(ak tracker, q manager, Thread.UncaughtExceptionHandler original, Context context) {
        this.tracker = tracker;
        this.manager = manager;
        this.original = original;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        Map<String, String> hit = new HashMap<>();
        hit.put("&t", "exception");
        hit.put("&exd", throwable + " (Thread " + thread.getName() + ")");
        hit.put("&exf", "1");
        tracker.a(hit);
        manager.c();
        if (original != null) {
            original.uncaughtException(thread, throwable);
        }
    }
}
