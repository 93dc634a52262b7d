// Stand-in for the support library's PreferenceFragmentCompat; the framework PreferenceFragment
// does the work.
package android.support.v7.preference;

public abstract class PreferenceFragmentCompat extends android.preference.PreferenceFragment {
}
