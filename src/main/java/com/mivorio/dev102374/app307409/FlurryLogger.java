/*
 * Sends Flurry events tagged with the app's package name; every method first checks a.a() and does
 * nothing when it returns false, and isFlurryEnabled returns that same value.
 */
package com.mivorio.dev102374.app307409;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/** Class to facilitate logging to Flurry */
public final class FlurryLogger {

    /** Log a page view */
    public static void logPageView(String pageName) {
        if(a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev102374.app307409");
            // A null or empty page name leaves out activity_type, so the event carries only
            // package_name.
            if(pageName != null && !pageName.equals("")) {
                params.put("activity_type", pageName);
            }
            a.a("page_view", params);
        }
    }

    public static boolean isFlurryEnabled() {
        return a.a();
    }

    public static void endSession() {
        if(a.a()) {
            a.b();
        }
    }

    /** Log a banner ad event */
    public static void logBannerAd() {
        if(a.a()) {
            Map<String, String> params = new HashMap<>();
            params.put("package_name", "com.mivorio.dev102374.app307409");
            a.a("banner_ad", params);
        }
    }
}
