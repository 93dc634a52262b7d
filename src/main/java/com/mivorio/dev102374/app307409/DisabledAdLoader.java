/*
 * AdPolicy that turns these ads off. Each overridden hook answers no: disabled, never able or
 * asked to show an ad for any activity, view or position, and ad type 0.
 */
package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class DisabledAdLoader extends AdPolicy {

    @Override
    protected final boolean isEnabled() {
        return false;
    }

    @Override
    protected final boolean canShowAd(Activity activity, View anchor) {
        return false;
    }

    @Override
    public final boolean shouldShowAd(Activity activity, ViewGroup root, final int position) {
        return false;
    }

    @Override
    protected final int getAdType() {
        return 0;
    }

}
