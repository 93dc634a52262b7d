/*
 * Shows the preferences from R.xml.settings in a fragment that fills the activity's content area,
 * with a back button and no header. Every change to the enable_analytics switch is handed to an
 * AdsToggleListener.
 */
package com.mivorio.dev102374.app307409;

import android.os.Bundle;
import android.support.v7.preference.PreferenceFragmentCompat;

/**
 * Settings screen: the analytics switch, whose changes go through AdsToggleListener.
 */
public class SettingsActivity extends MivorioActivity {

    @Override
    protected final void setCustomContentView() {
        getFragmentManager().beginTransaction().replace(android.R.id.content, new SettingsFragment()).commit();
    }

    @Override
    protected final boolean showsBackButton() { return true; }

    @Override
    protected final boolean shouldShowHeader() { return false; }

    public static class SettingsFragment extends PreferenceFragmentCompat {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.settings);
            final AdsToggleListener listener = new AdsToggleListener(this);
            // The lambda returns the boolean from listener.a. True keeps the new value and false
            // rejects it.
            findPreference("enable_analytics").setOnPreferenceChangeListener(
                    (preference, newValue) -> listener.a(newValue));
        }
    }
}
