/*
 * An AdPolicy for banners that turns every request down: shouldShowAd, canShowAd and isEnabled
 * return false whatever is passed, and getAdType returns 0.
 */
package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NeverShowBannerPolicy extends AdPolicy {

    @Override
    public final boolean shouldShowAd(Activity activity, final ViewGroup container, final int index) {
        return false;
    }

    @Override
    protected final int getAdType() {
        return 0;
    }

    @Override
    protected final boolean canShowAd(final Activity activity, final View container) {
        return false;
    }

    @Override
    protected final boolean isEnabled() {
        return false;
    }
}
