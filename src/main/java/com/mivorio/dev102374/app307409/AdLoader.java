package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * Fills a screen's ad container and owns the interstitial. The ad network is a stand-in, so no
 * ad ever shows: containers are hidden.
 */
final class AdLoader {
    private static final AdPolicy bannerPolicy = new NeverShowBannerPolicy();
    static final InterstitialHelperBase interstitial = new InterstitialHelper();

    private AdLoader() {
    }

    static void load(Activity activity, LinearLayout container, MivorioActivity.AdConfig.Placement placement,
                     boolean suppressAdmob) {
        if (container == null) {
            return;
        }
        boolean show = !suppressAdmob && activity instanceof MivorioActivity
                && ((MivorioActivity) activity).isAdSupported()
                && ((MivorioActivity) activity).isAdEnabled()
                && bannerPolicy.shouldShowAd(activity, container, placement.ordinal());
        container.setVisibility(show ? View.VISIBLE : View.GONE);
        if (show) {
            FlurryLogger.logBannerAd();
        }
    }

    /**
     * Requests the next interstitial once one has finished.
     */
    static void onInterstitialFinished() {
        interstitial.loadAd();
    }
}
