package com.mivorio.dev102374.app307409;

import android.app.Activity;

/**
 * The interstitial of the ad network stand-in: its ad never loads, so every action runs at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {

    @Override
    protected int getAdType() {
        return AdType.ON_SHOWN_OR_FAILED;
    }

    @Override
    protected boolean showAd(Activity activity) {
        return isReady();
    }

    @Override
    protected void loadAd() {
        // The stand-in network has no ad to fill the request with.
        canShow = false;
    }

    @Override
    protected boolean isLoaded() {
        return false;
    }

    @Override
    protected boolean isReady() {
        return canShow && isLoaded();
    }
}
