package com.mivorio.dev102374.app307409;

import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceFragmentCompat;

final class AdsToggleListener implements Preference.b {
    final PreferenceFragmentCompat fragment;

    AdsToggleListener(PreferenceFragmentCompat fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean a(Object newValue) {
        // The new value is the preference state, so analytics count as disabled when it is false.
        // Returning true always accepts the change.
        boolean analyticsDisabled = !(Boolean) newValue;

        AnalyticsHelper.handlePreferenceChange(fragment.getActivity(), analyticsDisabled);
        return true;
    }
}
