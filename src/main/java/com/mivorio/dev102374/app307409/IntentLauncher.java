package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an intent around the interstitial: at once when no ad is loaded.
 */
final class IntentLauncher {
    private IntentLauncher() {
    }

    static void launch(Activity activity, Intent intent) {
        AdLoader.interstitial.requestAd(new IntentStarter(activity, intent));
    }
}
