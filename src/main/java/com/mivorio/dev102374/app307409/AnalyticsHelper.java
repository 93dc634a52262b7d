/*
 * Routes analytics calls through up to three paths, each gated by a static flag: easy-tracker
 * bookkeeping under trackingEnabled, the TrackerManager path under gaTrackingEnabled, and a
 * ThirdPartyTracker lookup under otherTrackingEnabled. initialize stores the context that
 * sendScreenName and trackLabeledEvent need, so those two drop calls made before it.
 * onActivityStart and onActivityStop must be paired per activity because they raise and lower a
 * shared count on the easy tracker. The opt-in choice is kept in default shared preferences under
 * "enable_analytics" and is pushed to the library by applyOptOutPreference and
 * handlePreferenceChange.
 */
package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/** Logging events to Google Analytics and to other analytics trackers */
public final class AnalyticsHelper {
    /**
     * Set only by initialize; sendScreenName and trackLabeledEvent do nothing while it is null.
     */
    private static Context appContext = null;

    /**
     * Starts true, so the easy-tracker paths run and isAnyTrackingEnabled returns true even when
     * both other flags are false.
     */
    private static boolean trackingEnabled = true;

    /** Should Google Analytics be used for tracking? */
    private static boolean gaTrackingEnabled = false;

    /** Should a 3rd party analytics tracker be used? */
    private static boolean otherTrackingEnabled = false;

    /**
     * Keeps the given context as passed; TrackerManager.initialize, reached only when
     * gaTrackingEnabled is set, stores just the application context.
     */
    static void initialize(Context context) {
        appContext = context;
        if (gaTrackingEnabled) {
            TrackerManager.getInstance().initialize(appContext);
        }
        if (otherTrackingEnabled) {
            // Reading the holder's instance is all this branch does; nothing is called on it.
            ThirdPartyTracker otherTracker = ThirdPartyTracker.SingletonHolder.instance;
        }
    }

    /** Send an analytics update when an activity starts */
    static void onActivityStart(Activity activity, String title) {
        if (trackingEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_START);
            easyTracker.a();
            // Activity start bookkeeping of the easy tracker
            if (!easyTracker.j && easyTracker.b == 0
                    && (easyTracker.c == 0L
                        || (easyTracker.c > 0L && easyTracker.g.a() > easyTracker.d + easyTracker.c))) {
                // k is set only when j is still false, b is zero and either c is 0 or the g.a()
                // value has passed d plus c; with d = 5000 and c = 30000, a reading of 36000 sets
                // k and 34000 does not.
                easyTracker.k = true;
            }
            // Within this file j is only ever set to true, so the k check above can pass only
            // before the first start has run.
            easyTracker.j = true;
            // Raised here and lowered in onActivityStop; an unpaired start leaves it above zero,
            // and the one-second timer is then never scheduled.
            easyTracker.b++;
            if (easyTracker.a_5) {
                Map<String, String> params = new HashMap<>();
                params.put("&t", "appview");
                // The calls with true before building the hit and false after it bracket the hit
                // and must stay paired.
                com.google.analytics.tracking.android.t.a().a(true);
                String canonicalName = activity.getClass().getCanonicalName();
                String screenName;
                // Screen names are cached in e by canonical class name, so f.a is asked once per
                // class; when it returns null the canonical name itself is cached and used.
                if (easyTracker.e.containsKey(canonicalName)) {
                    screenName = easyTracker.e.get(canonicalName);
                } else {
                    screenName = easyTracker.f.a(canonicalName);
                    if (screenName == null) {
                        screenName = canonicalName;
                    }
                    easyTracker.e.put(canonicalName, screenName);
                }
                // The screen name is set under &cd before a(params) is called with the appview
                // map.
                easyTracker.a("&cd", screenName);
                easyTracker.a(params);
                com.google.analytics.tracking.android.t.a().a(false);
            }
        }
        if (gaTrackingEnabled) {
            TrackerManager trackerManager = TrackerManager.getInstance();
            // Needs ready to be false, a default tracker built by TrackerManager.initialize and
            // TrackerManager's enabled flag; the caller's title, not the class name, becomes the
            // screen name here.
            if (!TrackerManager.isReady() && trackerManager.defaultTracker != null
                    && TrackerManager.isEnabled()) {
                trackerManager.defaultTracker.a("&cd", title);
                trackerManager.defaultTracker.a(com.google.analytics.tracking.android.z.b().a());
            }
        }
        if (otherTrackingEnabled) {
            ThirdPartyTracker otherTracker = ThirdPartyTracker.SingletonHolder.instance;
        }
    }

    /** Send an analytics update when an activity stops */
    static void onActivityStop(Activity activity) {
        if (trackingEnabled) {
            com.google.analytics.tracking.android.l easyTracker = com.google.analytics.tracking.android.l.a(activity);
            com.google.analytics.tracking.android.t.a()
                    .a(com.google.analytics.tracking.android.t.a.EASY_TRACKER_ACTIVITY_STOP);
            easyTracker.b--;
            // Clamping keeps the count from going negative when stops outnumber starts, so a later
            // start can still see b == 0.
            easyTracker.b = Math.max(0, easyTracker.b);
            // The stop time kept here is what the k check in onActivityStart adds c to.
            easyTracker.d = easyTracker.g.a();
            // When no activity is left, wait a second for another activity to start
            if (easyTracker.b == 0) {
                easyTracker.a();
                // A fresh inner a task and Timer are made every time the count reaches zero;
                // schedule runs the task once, 1000 ms later, on that timer's thread.
                easyTracker.i = easyTracker.new a();
                easyTracker.h = new Timer("waitForActivityStart");
                easyTracker.h.schedule(easyTracker.i, 1000L);
            }
        }
        if (gaTrackingEnabled) {
            TrackerManager trackerManager = TrackerManager.getInstance();
            if (!TrackerManager.isReady()) {
                trackerManager.sendEvent("", "", "", 0L);
            }
        }
        if (otherTrackingEnabled) {
            ThirdPartyTracker otherTracker = ThirdPartyTracker.SingletonHolder.instance;
        }
    }

    /** Opening a new screen/activity in the app - Intended for Google Analytics*/
    static void sendScreenName(String screenName) {
        // Uses the stored context rather than an activity, so it works from anywhere after
        // initialize and is ignored before it.
        if (trackingEnabled && appContext != null) {
            com.google.analytics.tracking.android.ak tracker = com.google.analytics.tracking.android.l.a(appContext);
            tracker.a("&cd", screenName);
            tracker.a(com.google.analytics.tracking.android.z.b().a());
        }
    }

    /** Send a labeled event. Intended for Google Analytics */
    static void trackLabeledEvent(String category, String name, String label) {
        // Unlike trackEvent, this path depends on trackingEnabled and the stored context, not on
        // gaTrackingEnabled.
        if (trackingEnabled && appContext != null) {
            com.google.analytics.tracking.android.l.a(appContext)
                    .a(com.google.analytics.tracking.android.z.a(category, name, label, null).a());
        }
    }

    /** General event tracking (not bound to a corresponding UI view) */
    static void trackEvent(String category, String name) {
        if (gaTrackingEnabled) {
            if (!TrackerManager.isReady()) {
                // A null label is replaced inside sendEvent with the package name, and the null
                // value is passed through.
                TrackerManager.getInstance().sendEvent(category, name, null, null);
            }
        }
    }

    /* Send event when an ad is clicked */
    static void onAdClicked() {
        reportEvent("AdMob", "Clicked");
    }

    static void onAdReceived() {
        reportEvent("AdMob", "Received");
    }

    static void onAdFailed() {
        reportEvent("AdMob", "Failed (Nothing Received)");
    }

    /** Report an event to analytics */
    static void reportEvent(String category, String name) {
        // Every event goes down both paths and then to refreshTracker; each callee checks its own
        // flags, so any of the three may do nothing.
        trackLabeledEvent(category, name, null);
        trackEvent(category, name);
        refreshTracker();
    }

    /**
     * The library opt-out is set first; gaTrackingEnabled wins over otherTrackingEnabled, and in
     * either branch the Disabled event is reported before q.a().c() while the Enabled event is
     * reported last.
     */
    static void handlePreferenceChange(Context context, boolean analyticsDisabled) {
        com.google.analytics.tracking.android.u.a(context).a(analyticsDisabled);
        if (gaTrackingEnabled) {
            if (analyticsDisabled) {
                reportEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }
            TrackerManager trackerManager = TrackerManager.getInstance();
            if (trackerManager.tracker != null) {
                trackerManager.tracker.a(analyticsDisabled);
            }
            if (!analyticsDisabled) {
                reportEvent("Analytics", "Enabled in Prefs");
            }
        } else if (otherTrackingEnabled) {
            if (analyticsDisabled) {
                reportEvent("Analytics", "Disabled in Prefs");
                com.google.analytics.tracking.android.q.a().c();
            }
            ThirdPartyTracker otherTracker = ThirdPartyTracker.SingletonHolder.instance;
            if (!analyticsDisabled) {
                reportEvent("Analytics", "Enabled in Prefs");
            }
        }
    }

    /** Touches the third party tracker when it is in use */
    static void refreshTracker() {
        if (otherTrackingEnabled) {
            ThirdPartyTracker otherTracker = ThirdPartyTracker.SingletonHolder.instance;
        }
    }

    /**
     * Acts only when some tracking flag is set and passes the inverse of the stored choice; an
     * unset key reads as true, so false is passed.
     */
    static void applyOptOutPreference(Context context) {
        if (isAnyTrackingEnabled()) {
            boolean isAnalyticsOptedIn = isAnalyticsEnabled(context);
            com.google.analytics.tracking.android.u.a(context).a(!isAnalyticsOptedIn);
        }
    }

    static boolean isAnyTrackingEnabled() {
        return trackingEnabled || gaTrackingEnabled || otherTrackingEnabled;
    }

    /** Save whether analytics is enabled */
    static void setOptOutPreference(Context context, boolean isEnabled) {
        // A null context or null preferences makes this a no-op; commit writes before returning
        // and its boolean result is ignored.
        if (context != null) {
            android.content.SharedPreferences sharedPrefs =
                    android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPrefs != null) {
                android.content.SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putBoolean("enable_analytics", isEnabled);
                editor.commit();
            }
        }
    }

    /**
     * An unset key counts as enabled, yet a null context or null preferences returns false, so
     * callers without a context are treated as opted out.
     */
    static boolean isAnalyticsEnabled(Context context) {
        if (context != null) {
            android.content.SharedPreferences sharedPrefs =
                    android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context);
            if (sharedPrefs != null) {
                return sharedPrefs.getBoolean("enable_analytics", true);
            }
        }
        return false;
    }
}
