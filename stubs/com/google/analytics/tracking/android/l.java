// Stand-in for Google Analytics v3's EasyTracker, under the short name this app's build called it:
// the activity-lifecycle tracker whose state AnalyticsHelper reads and writes.
package com.google.analytics.tracking.android;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class l extends ak {
    private static l instance;

    /** Whether the app is in the foreground. */
    public volatile boolean j;
    /** Activities started and not yet stopped. */
    public int b;
    /** Session timeout in milliseconds. */
    public long c = 30000L;
    /** Time of the last activity stop. */
    public long d;
    public final Clock g = System::currentTimeMillis;
    /** Whether the next hit starts a new session. */
    public boolean k;
    /** Whether activity starts are tracked as screen views. */
    public boolean a_5 = true;
    /** Screen names by activity class name. */
    public final Map<String, String> e = new HashMap<>();
    public final ScreenNames f = new ScreenNames();
    public Timer h;
    public TimerTask i;

    private l(Context context) {
        super(u.a(context));
    }

    public static synchronized l a(Context context) {
        if (instance == null) {
            instance = new l(context);
        }
        return instance;
    }

    /** Cancels the timer that waits for another activity to start. */
    public void a() {
        if (h != null) {
            h.cancel();
            h = null;
        }
    }

    /** Ends the foreground state when no activity started in time. */
    public class a extends TimerTask {
        public a() {
            // A task still pending from an earlier stop is superseded by this one.
            if (i != null) {
                i.cancel();
            }
        }

        @Override
        public void run() {
            j = false;
        }
    }

    public interface Clock {
        long a();
    }

    /** Configured screen names by activity class name. */
    public static final class ScreenNames {
        public final Map<String, String> names = new HashMap<>();

        /** The screen name configured for className, or null. */
        public String a(String className) {
            return names.get(className);
        }
    }
}
