package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

/**
 * Decides whether and how an ad is shown.
 */
public abstract class AdPolicy {
    protected abstract boolean isEnabled();

    protected abstract boolean canShowAd(Activity activity, View anchor);

    public abstract boolean shouldShowAd(Activity activity, ViewGroup root, int position);

    /**
     * One of the AdType constants, or 0 for none.
     */
    protected abstract int getAdType();
}
