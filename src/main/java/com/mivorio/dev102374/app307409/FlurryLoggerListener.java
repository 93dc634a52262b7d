package com.mivorio.dev102374.app307409;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

/** Flurry listener that records the app launch with the package name */
final class FlurryLoggerListener implements com.flurry.android.b {

    @Override
    public final void a() {
        // The package name is set once as a pair and again inside the app_launch parameters.
        a.a("package_name", "com.mivorio.dev102374.app307409");
        Map<String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev102374.app307409");
        a.a("app_launch", params);
    }
}
